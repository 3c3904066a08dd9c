// Stand-in for card-stack-view v1's SwipeDirection: the way a card left the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
