// Stand-in for sliding-root-nav's DragStateListener: told when a menu drag or slide starts and ends.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
