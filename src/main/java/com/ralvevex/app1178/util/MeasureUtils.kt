package com.ralvevex.app1178.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.random.Random

fun dp2px(resources: Resources, dp: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * A random size between minDp and maxDp (both included), in pixels.
 */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int = dp2px(resources, Random.nextInt(minDp, maxDp + 1))
