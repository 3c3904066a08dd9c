/*
 * Defines the contract between a new-post screen and its presenter. The view takes text changes,
 * attachment delete and crop clicks, and drawer option state. It receives callbacks for success
 * and errors. The presenter posts or edits feeds, uploads or cancels attachments, and runs the Ogi
 * request on post text.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.NewFeedModel
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app1178.view.feed.BaseNewPostOgView

interface NewPostContract {

    /**
     * Because View extends TextWatcher, implementors receive text edits directly.
     */
    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        /**
         * Pairs a preview view with the Open Graph data it should show.
         */
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)

        val ogView: BaseNewPostOgView

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        /**
         * Both values are nullable, so handlers must cope with a missing id or message.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onFeedRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun executeOgiRequest(text: String)

        abstract fun upload(attachment: AttachmentModel)

        abstract fun cancelUpload()

        /**
         * Records whether an Ogi result currently exists.
         */
        abstract fun setOgiExists(exists: Boolean)
    }
}
