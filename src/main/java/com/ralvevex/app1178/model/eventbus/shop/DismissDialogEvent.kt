/*
 * Data class carrying one FeedbackShowPlace, held under the name showPosition.
 */
package com.ralvevex.app1178.model.eventbus.shop

import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
