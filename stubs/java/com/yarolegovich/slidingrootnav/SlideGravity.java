// Stand-in for sliding-root-nav's SlideGravity: the side the menu is revealed from.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT,
    RIGHT
}
