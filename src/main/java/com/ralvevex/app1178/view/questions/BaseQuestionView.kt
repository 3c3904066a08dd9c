package com.ralvevex.app1178.view.questions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One question of a feedback form: the question text above the way to answer it.
 */
abstract class BaseQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val questionView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, QUESTION_SIZE_SP) }

    /**
     * The answer given so far; empty when there is none.
     */
    abstract val answer: String

    init {
        orientation = VERTICAL
        addView(questionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setQuestion(question: String?) {
        questionView.text = question
    }

    companion object {
        private const val QUESTION_SIZE_SP = 16f
    }
}
