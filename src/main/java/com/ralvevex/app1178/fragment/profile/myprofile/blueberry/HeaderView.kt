/*
 * A LinearLayout that can be built from code or XML through the overloaded constructors, and
 * forwards a pixel text size to its name TextView when that reference is set.
 */
package com.ralvevex.app1178.fragment.profile.myprofile.blueberry

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

class HeaderView(context: Context, attrs: AttributeSet?, defStyle: Int) : LinearLayout(context, attrs, defStyle) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private var tvName: TextView? = null

    /**
     * Size is taken as raw pixels, not sp, and the call does nothing while tvName is null.
     */
    fun setTextSize(size: Float) {
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
