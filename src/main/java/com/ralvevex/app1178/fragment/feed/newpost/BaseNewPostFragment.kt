/*
 * Hosts the screen for writing a new feed post or editing an existing one, with a text body, up to
 * four attachments and an optional Open Graph preview. Fragment arguments choose the mode: a
 * FeedModel under EDITING_FEED_EXTRA selects EditPostOperation, otherwise NewPostOperation, and
 * that behavior object collects the text, attachments and preview before sending them through the
 * presenter. A send tap goes through UserDataPopupHelper with this fragment as the callback.
 * makeRequest then uploads local attachments one at a time, each onUploadSuccess starting the
 * next, and sends the post once none remain. The attachments list is shared with the recycler
 * adapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.ralvevex.app1178.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.ImageCropActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app1178.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.model.feed.EditFeedModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.feed.NewFeedModel
import com.ralvevex.app1178.model.file.FeedAttachment
import com.ralvevex.app1178.model.file.ServerAttachmentType
import com.ralvevex.app1178.model.file.UploadedFileModel
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app1178.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app1178.util.AdjustKeyboardUtil
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.showKeyboard
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.picker.PickerOpenerHelper
import com.ralvevex.app1178.util.picker.ResourceUriListener
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.view.feed.BaseNewPostOgView
import de.hdodenhof.circleimageview.CircleImageView
import rx.Observable
import timber.log.Timber

/**
 * Subclasses supply the layout, the recycler layout manager and the toolbar title, and may
 * override initSendImageColor to restyle the send button.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    /**
     * Inflated in onCreateView, so it must hold a layout that contains every view id bound below.
     */
    internal abstract val layoutRes: Int

    val toolbar by view<Toolbar>(R.id.toolbar)
    val contentRoot by view<ConstraintLayout>(R.id.contentRoot)
    val userImage by view<CircleImageView>(R.id.userImage)
    private val commentView by view<EditText>(R.id.commentText)
    val sendImage by view<ImageView>(R.id.sendImage)
    val attachmentsRecycler by view<RecyclerView>(R.id.attachmentsRecycler)
    private val ogTagViewContainer by view<FrameLayout>(R.id.ogContainer)

    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)

    protected lateinit var menuController: MenuController
    internal lateinit var presenter: NewPostContract.Presenter
    private lateinit var operationBehavior: FeedOperationBehavior

    /**
     * The same list instance is handed to PostAttachmentAdapter, so adding or removing here
     * changes what the recycler shows. It holds local entries (picked files) and server entries
     * (from an edited feed).
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>
    /**
     * Set only in edit mode, from the edited feed's attachments; deleting an attachment also
     * removes its server entry from here.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * The model most recently passed to presenter.upload; the upload callbacks update this object,
     * not a list lookup.
     */
    private var uploadingAttachment: AttachmentModel? = null

    /**
     * Built during construction, so the listeners capture this fragment; every picked image or
     * video URI ends up in addLocalAttachment with the matching type.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    /**
     * Lazy because activity and view do not exist when the fragment is constructed; the first
     * access is in onStart, after the view exists.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy {
        AdjustKeyboardUtil(activity!!, view!!)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // The host activity must implement MenuController; any other host fails here with a
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")
        // Restored before onViewCreated runs initRecycler, so the adapter starts with the saved
        // attachments.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: ArrayList()
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        presenter = NewPostPresenter(this, menuController)
        // Must run before initRecycler so an edited feed's attachments are in the list when the
        // adapter is created, and before onResume, which reads operationBehavior for the title.
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    internal abstract fun setToolbarTitle(title: String)

    private fun initViewsFromArgs() {
        val args = arguments
        val feed = args?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        if (feed != null) {
            operationBehavior = EditPostOperation(feed.id)
            commentView.setText(feed.description)
            serverAttachments = feed.attachments?.toMutableList()

            val serverAttachments = this.serverAttachments
            // When the edited feed has attachments they replace the list contents, including any
            // restored from saved state; with none, the list is left as it was.
            if (serverAttachments != null && serverAttachments.isNotEmpty()) {
                attachments.clear()
                attachments.addAll(serverAttachments.map { FeedAttachment.newServerAttachmentInstance(it) })
            }

            // An empty or null description leaves the send button in its initial look.
            feed.description?.takeIf { it.isNotEmpty() }?.let {
                initSendImageColor(it)
            }

            // An existing preview is shown again and the presenter is told one is already present.
            feed.openGraph?.let {
                setupOgView(ogView, it)
                presenter.setOgiExists(true)
            }
        } else {
            // A new post starts with focus and the keyboard on the text field.
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            commentView.showKeyboard()
        }
    }

    /**
     * No-op by default; called with the initial description in edit mode and with the full text
     * after every change.
     */
    protected open fun initSendImageColor(desc: String) {}

    private fun initUserImage() {
        // A missing account or an empty image name both fall back to the placeholder image.
        val userAccount = menuController.accountManager.restoreAccount()
        val imageUrl = userAccount?.imageName
        if (!imageUrl.isNullOrEmpty()) {
            menuController.imageDownloader
                .downloadArtyGeekImage(userImage, imageUrl!!, R.drawable.image_placeholder)
        } else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        val listeners = listOf(takePhoto, pickPhotos, takeVideo, pickVideos)
        // All four option buttons share one handler that branches on the clicked view id.
        listeners.forEach { it.setOnClickListener { view -> onAttachOptionClicked(view) } }
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // Trimmed, so text with only whitespace counts as empty and shows a toast instead of
            // sending.
            val commentContent = commentView.text.toString().trim()
            if (commentContent.isNotEmpty()) {
                val makeRequestCallback: MakeRequestCallback = this@BaseNewPostFragment
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(commentContent, menuController,
                        fragmentManager!!, makeRequestCallback)
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // Counts local and server entries alike: with four attachments, any option shows the limit
        // toast and no picker opens.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val message = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, message, ToastType.INFO)
            return
        }

        when (view.id) {
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
        }
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))
        attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    /**
     * Called by the picker listeners and after a crop; the new entry goes to the end of the list.
     */
    internal fun addLocalAttachment(attachmentModel: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachmentModel))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        // The picker's own state is saved alongside the list and restored in onActivityCreated.
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        val title = getString(operationBehavior.screenTitleId())
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        activity?.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")
        // Only a successful crop is handled here; a cancelled crop and all other codes go to
        // pickerOpenerHelper.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Removes the first local attachment whose file URI equals the original image, through
     * onAttachmentDeleteClicked so an upload in progress for it is cancelled, then appends the
     * cropped image. The cropped image therefore moves to the end of the list; if nothing matches,
     * only the add happens.
     */
    private fun getImageCropResult(data: Intent) {
        val result = ImageCropActivity.getResult(data)
        val cropResultUri = Uri.parse(result.croppedImage)
        val originalImageUri = Uri.parse(result.originalImage)

        // delete original image attachment
        Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { it.localAttachment?.fileUri == originalImageUri }
                .subscribe { onAttachmentDeleteClicked(it) }

        // add cropped attachment
        addAttachment(cropResultUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        val attachmentModel = AttachmentModel(resourceUri, attachmentType)
        addLocalAttachment(attachmentModel)
    }

    /**
     * Each change recolors the send button and passes the whole text to the presenter's Open Graph
     * lookup.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    /**
     * Editing is locked before any network work. With no attachments the request goes out at once
     * and setAttachments is not called, so the model keeps its previous attachments value.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (attachments.isNotEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Sequential upload chain, re-entered from onUploadSuccess. Example: one server entry and two
     * local ones, first pass uploads local one, success re-enters and uploads local two, third
     * pass finds none and sends all three, in list order.
     */
    private fun uploadAttachments() {
        val toUpload = nextAttachmentToUpload()
        if (toUpload != null) {
            uploadingAttachment = toUpload
            // The flag may already be set when a chain resumes, so the redraw is skipped then.
            if (!toUpload.isUploading) {
                toUpload.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(toUpload)
            return
        }

        operationBehavior.setAttachments(prepareAttachmentsForServer())
        operationBehavior.makeRequest(presenter)
    }

    /**
     * Keeps the order of attachments, so the server sees them as arranged on screen.
     */
    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        return ArrayList(attachments.map { createAttachmentForServer(it) })
    }

    /**
     * A local entry wins over any server entry; reached only after nextAttachmentToUpload finds no
     * local entry failing isUploadedFileExists.
     */
    private fun createAttachmentForServer(feedAttachment: FeedAttachment): ServerAttachment {
        val localAttachment = feedAttachment.localAttachment
        return localAttachment?.let { fromLocalAttachment(localAttachment) }
                ?: feedAttachment.serverAttachment
    }

    /**
     * Fields, type included, are copied only when uploadedFile is set; otherwise an empty
     * ServerAttachment is returned.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val serverAttachment = ServerAttachment()
        localAttachment.uploadedFile?.let {
            serverAttachment.fileName = it.fileName
            serverAttachment.thumbnail = it.thumbnail
            serverAttachment.displayName = it.displayName
            serverAttachment.type = localAttachment.type
        }
        return serverAttachment
    }

    /**
     * Returns the first local entry, in list order, for which isUploadedFileExists is false;
     * server entries are skipped, and null ends the chain.
     */
    private fun nextAttachmentToUpload(): AttachmentModel? {
        for (attachment in attachments) {
            val localAttachment = attachment.localAttachment ?: continue
            if (localAttachment.isUploadedFileExists()) {
                continue
            }
            return localAttachment
        }
        return null
    }

    /**
     * Undoes disableCommentEdit; called on request or upload errors and when an uploading
     * attachment is deleted.
     */
    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    /**
     * Locks text and send button while uploads or the post request run, so the text stored in the
     * behavior stays in step with the screen.
     */
    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    /**
     * Leaves the screen and offers the rate dialog; the edit path below does not offer it.
     */
    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
    }

    /**
     * Attaches the returned file to the tracked model, clears its flag and continues the chain
     * with the next attachment.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")
        uploadingAttachment?.apply {
            this.uploadedFile = uploadedFile
            this.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    /**
     * Stops the chain without sending the post. A later send restarts from the first local entry
     * still lacking an uploaded file, so finished uploads are not repeated.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Deleting the attachment that is uploading cancels the upload and unlocks editing, which also
     * ends the chain; otherwise only the list entries are removed.
     */
    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment
        if (localAttachment?.isUploading ?: false) {
            enableCommentEdit()
            presenter.cancelUpload()
        }
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Storing the preview in the behavior is what sends it with the post; dismissing clears it,
     * removes the view and tells the presenter none exists.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    /**
     * The result comes back through onActivityResult under REQUEST_IMAGE_CROP.
     */
    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    /**
     * TextWatcher callbacks left empty; all work happens in afterTextChanged.
     */
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    companion object {
        val TAG = BaseNewPostFragment::class.java.simpleName!!
        @JvmStatic
        protected val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Checked before opening any picker; it covers both local and server entries.
         */
        private const val ATTACHMENT_LIMIT = 4
        /**
         * Separates crop results from the results forwarded to pickerOpenerHelper.
         */
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * The listener holds the fragment passed in, and each URI becomes a local attachment of
         * the given type.
         */
        private fun createUriListener(fragment: BaseNewPostFragment, attachmentType: ServerAttachmentType): ResourceUriListener =
                object : ResourceUriListener {
                    override fun onUriReceived(uri: Uri) {
                        Timber.tag(TAG).v("attachmentType $attachmentType received $uri")
                        val attachmentModel = AttachmentModel(uri, attachmentType)
                        fragment.addLocalAttachment(attachmentModel)
                    }
                }
    }

    /**
     * FeedOperationBehavior has setText(String) just to set ready made String.
     * FeedOperationBehavior has setAttachments(List<> attachments) just to set ready made List.
     * FeedOperationBehavior has makeRequest(Presenter presenter) which defines logic (edit or post).
     * FeedOperationBehavior has screenTitleId() which defines screen title.
     */
    interface FeedOperationBehavior {
        fun setText(text: String)
        fun setAttachments(attachments: List<ServerAttachment>)
        /**
         * Null removes a preview that was set earlier.
         */
        fun setOpenGraphData(openGraph: OpenGraph?)
        fun makeRequest(presenter: NewPostContract.Presenter)
        fun screenTitleId(): Int
    }

    /**
     * Collects text, attachments and preview into one NewFeedModel and sends it through postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel = NewFeedModel()

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun screenTitleId(): Int = R.string.NEW_POST
    }

    /**
     * The feed id is fixed at construction; the other values are set later and sent through
     * editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun screenTitleId(): Int = R.string.EDIT_POST
    }
}
