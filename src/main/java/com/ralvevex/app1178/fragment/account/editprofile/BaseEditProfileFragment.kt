/*
 * Shared base for edit-profile screens: it fetches or restores an Account, fills the form from it,
 * and writes the edited fields back into the same object before saving. Photo changes go through a
 * chain: a permission request, then an image picker, then a crop screen, then a compressed local
 * file. Any pending profile or cover image is uploaded first, and the account is saved only after
 * every pending upload has reported back. The pending Uri fields, the saved flags and
 * isLastChangedProfilePhoto are shared state that links these asynchronous callbacks. The success
 * and error feedback is deferred through afterMorphingExecutor so that onPause and onResume can
 * cancel it and run it again.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.Configuration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.ImageCropActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.model.account.AccountAddress
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.account.acountmodel.Gender
import com.ralvevex.app1178.model.account.acountmodel.userName
import com.ralvevex.app1178.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app1178.util.getCountryName
import com.ralvevex.app1178.util.getPhotoCameraFileUri
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.extension.toUri
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.isNetworkAvailable
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.view.destroy
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener
import com.ralvevex.app1178.util.permission.PermissionHelper
import com.ralvevex.app1178.util.picker.getPickImageIntent
import com.ralvevex.app1178.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.view.deliveryaddress.BaseAddressContainer

import java.io.File

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Subclasses provide the layout, the toolbar, gender and cover rendering, and request-state hooks.
 * userInfoValidator is never assigned here, so a subclass must initialize it before saveChanges
 * runs.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {
    companion object {
        /**
         * Index of the form page inside viewFlipper; it is selected whenever an account arrives or
         * an error is shown.
         */
        protected const val CONTENT_CHILD = 1

        /**
         * Request codes for onActivityResult: 1 for the picker and 10 for the crop screen. Both
         * are also checked on a non-OK result to drop the pending image.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"

        val TAG = BaseEditProfileFragment::class.java.simpleName
        /**
         * Target size passed only when compressing the profile photo; the cover photo is
         * compressed with null instead.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
    }

    protected lateinit var userInfoValidator: BaseValidator
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BaseEditProfileContract.Presenter
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Stays uninitialized until the first fetch or restore. Reading it earlier throws, which
     * onSaveInstanceState catches.
     */
    protected lateinit var account: Account
    /**
     * A non-null value means a new profile image is waiting to be uploaded on save. It is set
     * before the picker opens and cleared on cancel, on removal or after a successful upload.
     */
    private var pendingProfilePhoto: Uri? = null
    protected var pendingCoverPhoto: Uri? = null
    /**
     * userName, photoUrl and coverPhotoUrl hold a snapshot of the values fetched from the server.
     * checkFieldsForUpdate compares the saved account against them.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null
    /**
     * Reset in saveChanges. When both images change, each upload callback checks the other flag so
     * that the account save runs only after both uploads finish.
     */
    private var isCoverPhotoSaved: Boolean = false
    private var isProfilePhotoSaved: Boolean = false
    /**
     * Records which slot, profile or cover, the current picker and crop round applies to, because
     * both rounds share the same request codes.
     */
    private var isLastChangedProfilePhoto: Boolean = false
     protected var selectedGender: Gender = Gender.MALE

    /**
     * Deferred UI action run by [afterMorphingExecutor]; it is cancelled on pause
     * and run again on resume while still pending.
     */
    private var pendingRunnable: (() -> Unit)? = null

    private val contentContainer by view<View>(R.id.content_container)
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val viewFlipper by view<ViewFlipper>(R.id.edit_profile_view_flipper)
    protected val photoIv by view<ImageView>(R.id.photo)
    private val removePhotoBtn by view<ImageView>(R.id.photo_button_remove)
    protected val addressContainer by view<BaseAddressContainer>(R.id.address_container)
    protected val firstNameEt by view<EditText>(R.id.first_name)
    protected val lastNameEt by view<EditText>(R.id.last_name)
    protected val emailEt by view<EditText>(R.id.email)
    protected val phoneNumberEt by view<EditText>(R.id.phone_number)
    protected val maleBtn by view<View>(R.id.male_button)
    protected val femaleBtn by view<View>(R.id.female_button)
    private val photoHolderView by view<View>(R.id.photo_holder)
    protected val saveAccountBtn by view<View>(R.id.save_account)

    private val afterMorphingExecutor: PendingUIExecutor = PendingUIExecutor(1100)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initToolbar()

    abstract fun successRequestAction()

    abstract fun errorRequestAction()

    abstract fun startRequestAction()

    abstract fun setGender(gender: Gender)

    abstract fun setToolbarTitle(title: String)

    abstract fun hideEmailLayout()

    abstract fun setCoverPhoto(bitmap: Bitmap)

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MenuController. The
        // presenter and many views rely on it.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()
        // The presenter is created here, after onAttach, because it needs menuController. Every
        // request below goes through it.
        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }

        // The remove listener is attached only if the network is available when the view is
        // created. Without it, tapping the button does nothing for the life of this view.
        if (removePhotoBtn.context.isNetworkAvailable()) {
            removePhotoBtn.setOnClickListener {
                // Clearing pendingProfilePhoto as well as imageName means saveChanges will not
                // upload a picked photo and will save the account with no image.
                account.imageName = null
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }
        removePhotoBtn.background.colorizeDrawable(menuController.brandColor)

        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }

        saveAccountBtn.setOnClickListener { saveChanges() }

        // After recreation with a saved account the state comes from the bundle and no request is
        // made; otherwise the account is fetched.
        if (savedInstanceState != null && savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // This repeats the caller's check so that the method stays safe if it is called from
        // elsewhere.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) return
        with(savedInstanceState) {
            getParcelable<Account?>(ACCOUNT_EXTRA)?.let {
                account = it
                onAccountReceived(it)
            }
            // The preview is restored from the compressed file at the Configuration path, not from
            // the Uri. If that file is missing, the Uri is still kept, so a later save will still
            // try an upload.
            getParcelable<Uri?>(PENDING_PHOTO_URI_EXTRA)?.let {
                pendingProfilePhoto = it
                val selectedPathPic = Configuration.PICKED_USER_PIC_PATH
                if (!selectedPathPic.isNullOrEmpty() && File(selectedPathPic).exists()) {
                    photoIv.setImageBitmap(BitmapFactory.decodeFile(selectedPathPic))
                    showProfilePhoto()
                }
            }
            getParcelable<Uri?>(PENDING_COVER_PHOTO_URI_EXTRA)?.let {
                pendingCoverPhoto = it
                val selectedPathPic = Configuration.PICKED_USER_COVER_PATH
                if (!selectedPathPic.isNullOrEmpty() && File(selectedPathPic).exists()) {
                    val bitmap = BitmapFactory.decodeFile(selectedPathPic)
                    setCoverPhoto(bitmap)
                }
            }
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        // Both the first fetch and a pull-to-refresh end here. A refresh replaces the server
        // snapshot fields as well as account, so edits made before the refresh are lost.
        account = serverAccount

        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName

        initViews()
    }

    private fun initViews() {
        // Stops the pull-to-refresh spinner and moves the flipper from any other page to the form.
        refreshLayout.isRefreshing = false

        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.setVisible(true)

        val imageName = account.imageName
        if (!imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, imageName, R.drawable.image_placeholder)
            showProfilePhoto()
        } else {
            showPhotoPlaceholder()
        }
        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)
        val email = account.email
        if (!email.isNullOrEmpty()) {
            emailEt.setText(email)
        } else {
            // With no email, the email field is hidden, and updateAccountObject then writes an
            // empty string instead of reading the field.
            hideEmailLayout()
        }
        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)

        // The country code from the account is shown as a country name in the address container,
        // but updateAccountObject writes back whatever the container holds.
        account.accountAddress?.let {
            addressContainer.country = getCountryName(it.country)
            addressContainer.city = it.city
            addressContainer.address = it.address
            addressContainer.zipCode = it.zipCode
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))

        // Runs again any success or error action that onPause cancelled before it could finish.
        pendingRunnable?.let {
            afterMorphingExecutor.runPending(it)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // The executor is cancelled only while an action is pending. The action itself stays in
        // pendingRunnable so that onResume can run it.
        pendingRunnable?.run { afterMorphingExecutor.cancel() }
        refreshLayout.destroy()

        activity?.hideKeyboard()
    }

    @CallSuper
    protected open fun showProfilePhoto() {
        removePhotoBtn.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.setVisible(false)
    }

    /**
     * A fresh camera file Uri is created for the chosen slot before the intent is built, so a
     * camera capture can be written there. If no intent comes back, the Uri stays set anyway.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val intent: Intent?
        if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            intent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            intent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_IMAGE_PICKER)
        }
    }

    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        // A new helper is created on each attempt, so onRequestPermissionsResult always goes to
        // the helper for the most recent tap. If permission is denied, a toast is shown instead of
        // the picker.
        permissionHelper = PermissionHelper(
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"),
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() = openImagePicker(isProfilePhoto)
                },
                PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK))
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // A permission result can arrive before any attempt has created the helper, for example
        // after recreation. The check avoids reading an uninitialized lateinit field.
        if (::permissionHelper.isInitialized) {
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // If no account has been received yet, it is left out of the bundle. onViewCreated
            // then sees no ACCOUNT_EXTRA and fetches the account again.
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
            //nop
        }
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
    }

    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        // Names and phone are trimmed but the email is not. The address is always replaced with a
        // new object built from the container fields.
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.email = if (emailEt.isVisible) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender
        val accountAddress = AccountAddress()
        accountAddress.country = addressContainer.country
        accountAddress.city = addressContainer.city
        accountAddress.address = addressContainer.address
        accountAddress.zipCode = addressContainer.zipCode
        account.accountAddress = accountAddress

        updateAccountSettings()
    }

    private fun updateAccountSettings() {
        // If the current currencyId is among the available currencies, it is kept; otherwise the
        // first available one is used. Example: available ids [3, 5] keep an id of 5 but change an
        // id of 7 to 3. If accountSettings is null, nothing is set and null is written back.
        with (account.accountSettings) {
            val availableCurrencies = menuController.appConfigStorage.getAvailableCurrencies()
            val selectedCurrendyId = this?.currencyId
            if (selectedCurrendyId != null && availableCurrencies.any { selectedCurrendyId == it.id }) {
                return
            }

            // Fall back to the first available currency
            this?.currencyId = availableCurrencies[0].id
            account.accountSettings = this
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        // The form must be copied into account before the presenter sends it; otherwise stale
        // values would be saved.
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean {
        return (pendingProfilePhoto != null)
    }
    private fun shouldChangeCoverImage(): Boolean {
        return (pendingCoverPhoto != null)
    }

    @CallSuper
    protected open fun saveChanges() {
        Timber.d("""saveChanges""")
        // A failed validation returns before any state changes or requests are made.
        if (!userInfoValidator.isValid()) return
        isProfilePhotoSaved = false
        isCoverPhotoSaved = false
        startRequestAction()
        // Each pending image is uploaded from its compressed file at the Configuration path, not
        // from the pending Uri. The account save then waits for the upload callbacks.
        if (shouldChangeProfileImage()) {
            Timber.d("requestChangeImage profile image")
            val selectedPathPic = Configuration.PICKED_USER_PIC_PATH
            presenter.requestChangeImage(true, selectedPathPic.toUri())
        }
        if (shouldChangeCoverImage()) {
            Timber.d("requestChangeImage cover image")
            val selectedPathCover = Configuration.PICKED_USER_COVER_PATH
            presenter.requestChangeImage(false, selectedPathCover.toUri())
        }
        // With no pending images, the account is saved straight away.
        if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {     //якшо не зміняться обидві картинки
            requestSaveAccount()
        }
    }

    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        val path = Configuration.PICKED_USER_PIC_PATH
        val file = File(path)
        // The local compressed file is deleted once it has been uploaded, so a later restore finds
        // no preview to show.
        if (file.exists()) {
            file.delete()
        }
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        // Example with both images pending: if the profile upload finishes first, the cover is
        // still pending and not yet saved, so nothing happens. When the cover callback runs,
        // pendingProfilePhoto is already null, so it takes the second branch and saves.
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val path = Configuration.PICKED_USER_COVER_PATH
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        // This mirrors onProfileImageChanged: the account is saved by whichever upload callback
        // finishes last.
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        // A null response skips recording edited-owner changes, but the success feedback still
        // runs.
        account?.let {
            checkFieldsForUpdate(it)
        }
        // The action clears pendingRunnable itself, so it does not run a second time on a later
        // onResume.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)

        successRequestAction()
    }

    private fun checkFieldsForUpdate(updatedAccount: Account) {
        var changedName: String? = null
        // Only the changed parts are non-null. Example: the same name and a new imageName produce
        // a model with a null name, the new photo and a null cover. When nothing has changed, no
        // model is recorded.
        val newName = "${updatedAccount.firstName} ${updatedAccount.lastName}"
        if (userName != newName) {
            changedName = newName
        }
        var changedPhoto: String? = null
        if (photoUrl != updatedAccount.imageName) {
            changedPhoto = updatedAccount.imageName
        }
        var changedCoverPhoto: String? = null
        if (coverPhotoUrl != updatedAccount.coverImageName) {
            changedCoverPhoto = updatedAccount.coverImageName
        }
        if (changedName == null && changedPhoto == null && changedCoverPhoto == null) return

        val editOwnerModel = REditOwnerModel(updatedAccount.id, changedName, changedPhoto, changedCoverPhoto)
        presenter.addEditedOwnerModel(editOwnerModel)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed picker or crop clears the pending slot chosen by
        // isLastChangedProfilePhoto, so that image will not be uploaded.
        val isResultOk = (resultCode == Activity.RESULT_OK)
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
            onRequestImagePickerFailed()
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        // && binds tighter than ||. The returned data Uri is used when the intent carries one, or
        // when neither slot is pending. Otherwise, as with a camera capture that returns no data,
        // the pending camera file path of the current slot is used.
        val sourceUri: Uri? = if (pendingProfilePhoto == null && pendingCoverPhoto == null || data != null && data.data != null) {
            data!!.data
        } else {
            if (isLastChangedProfilePhoto) {
                pendingProfilePhoto!!.path.toUri()
            } else {
                pendingCoverPhoto!!.path.toUri()
            }
        }
        // A null source Uri throws here instead of opening the crop screen.
        ImageCropActivity.startForResult(this, sourceUri!!, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) pendingProfilePhoto = null
        else pendingCoverPhoto = null
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        // The cropped image is compressed into the fixed Configuration path for its slot, and
        // saveChanges later uploads from that same path. The preview changes only if the
        // compressed file exists.
        val result = ImageCropActivity.getResult(data!!)
        val croppedImage = result.croppedImage
        if (isLastChangedProfilePhoto) {
            val path = getCompressedImageFromResultEditProfile(context!!, croppedImage, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
            if (!path.isNullOrEmpty() && File(path).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(path))
                showProfilePhoto()
            }
        } else {
            val path = getCompressedImageFromResultEditProfile(context!!, croppedImage, Configuration.PICKED_USER_COVER_PATH, null)
            if (!path.isNullOrEmpty() && File(path).exists()) {
                val bitmap = BitmapFactory.decodeFile(path)
                setCoverPhoto(bitmap)
            }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The form page is shown at once, while the error hook, the stopping of the spinner and
        // the toast are deferred like the success action.
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            showErrorToast(context!!, errorId, errorMsg)
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }
}
