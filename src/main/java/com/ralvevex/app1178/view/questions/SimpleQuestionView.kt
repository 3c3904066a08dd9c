/*
 * Answers a question with a full-width text field below the question text. The answer is the
 * field's text trimmed at both ends, so input made only of whitespace gives an empty answer.
 */
package com.ralvevex.app1178.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A question answered in free text.
 */
class SimpleQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    val editText = EditText(context)

    override val answer: String
        get() = editText.text.toString().trim()

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
