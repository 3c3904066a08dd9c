/*
 * Abstract base that gives every subclass R.style.DialogAnimation as its dialog theme.
 */
package com.ralvevex.app1178.view

import com.ralvevex.app1178.R
import com.ralvevex.app1178.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun getTheme() = R.style.DialogAnimation
}
