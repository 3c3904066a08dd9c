/*
 * Selects which coefficient table WaveBackgroundView uses to bend its right edge.
 */
package com.ralvevex.app1178.view.animation

enum class BendDirection {
    START,
    END
}
