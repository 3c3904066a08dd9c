/*
 * Shows the feedback dialog for the given questions. It does nothing when the questions are null,
 * or when a fragment under the dialog's tag is already present, so repeated calls don't stack
 * duplicate dialogs.
 */
@file:JvmName("ShowFeedbackPopupHelperKt")

package com.ralvevex.app1178.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app1178.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null
            && feedbackQuestions != null) {
        FeedbackDialogFragment.newInstance(feedbackQuestions)
                .show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
