/*
 * Answers a question with a RadioGroup holding one button per option model, placed below the
 * question text. The answer is the text of the checked button, looked up in the group by its id.
 */
package com.ralvevex.app1178.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ralvevex.app1178.model.feedback.RadioButtonModel

/**
 * A question answered by choosing one of its options.
 */
class RadioButtonsQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val radioGroup = RadioGroup(context)

    /**
     * With nothing checked the id is -1, no view is found, and the answer is empty.
     */
    override val answer: String
        get() = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)?.text?.toString() ?: ""

    init {
        addView(radioGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Replaces the options; none is chosen afterwards.
     */
    fun setAnswers(answers: List<RadioButtonModel>) {
        // The check is cleared before the buttons are removed, so no stale checked id outlives
        // them.
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        answers.forEach { model ->
            radioGroup.addView(RadioButton(context).apply {
                // A fresh id for each button lets the group track which one is checked and lets
                // answer find it again.
                id = android.view.View.generateViewId()
                text = model.text
            })
        }
    }
}
