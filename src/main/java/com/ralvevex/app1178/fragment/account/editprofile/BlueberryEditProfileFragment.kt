/*
 * Runs an edit-profile screen on top of a base edit-profile fragment. It binds its own views,
 * builds two validator chains (profile fields, and an optional password change), and fills in the
 * base hooks for the toolbar, birthday spinners, cover photo, gender and save-progress states. The
 * account's birthday reaches the spinners through onAccountReceived or onListsFilledSuccess,
 * whichever comes last, and updateAccountObject writes the spinners back into the account. After a
 * save, onAccountSaved either sends a password change to the presenter or reports success. Spinner
 * position 0 is the "nothing selected" entry, so spinner and presenter positions differ by one.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.account.acountmodel.Gender
import com.ralvevex.app1178.model.account.acountmodel.birthdayDate
import com.ralvevex.app1178.model.account.acountmodel.setBirthday
import com.ralvevex.app1178.util.initCollapsingToolbar
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.showSuccessToast
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.roundCheckbox
import com.ralvevex.app1178.util.validation.AddressContainerValidator
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.CellPhoneValidator
import com.ralvevex.app1178.util.validation.ConfirmPasswordValidator
import com.ralvevex.app1178.util.validation.EmptyEditTextValidator
import com.ralvevex.app1178.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        /**
         * App bar offset threshold. verticalOffset turns more negative as the bar collapses, so
         * offsets below this value hide the profile photo.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(): BlueberryEditProfileFragment {
            return BlueberryEditProfileFragment()
        }
    }

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)

    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)

    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)

    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)

    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)

    private val changePasswordContainer: View by view(R.id.change_password_container)

    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)

    /**
     * True while the photo holder is scaled to zero. The offset listener uses it to start each
     * animation only once per crossing of the threshold.
     */
    private var isPhotoHidden = false

    /**
     * Assigned in onViewCreated. saveChanges and onAccountSaved read it, so they must not run
     * before the view is created.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Holds the base class's saveAccountBtn, cast in onViewCreated. The cast throws if the
     * layout's button is not a CircularProgressButton.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Replaces the base validator with this layout's fields: names, all three birthday
        // spinners, phone and the address container.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))

        // Each password field gets a PasswordValidator. ConfirmPasswordValidator then checks the
        // confirmation against the new password.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Clears both the stored cover name and any pending picked photo, so neither one survives,
        // then restores the placeholder and capture button.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCoverIv.setOnClickListener { attemptMakingPhoto(false) }

        changePasswordChk.context.let {
            changePasswordChk.buttonDrawable = roundCheckbox(it, menuController.brandColor)
        }

        // Checking or unchecking shows or hides the password container. onPasswordChanged unchecks
        // the box programmatically, which also fires this listener.
        changePasswordChk.setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }

        photoBtn.background.colorizeDrawable(menuController.brandColor)

        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        // Indeterminate mode lets the progress states set in startRequestAction,
        // successRequestAction and errorRequestAction run without a percentage.
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)

        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)

        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Marks the photo as shown again. If the bar is still collapsed, the next offset callback
        // below the threshold hides it once more.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Dismisses the keyboard so a focused password field does not keep it open after the
        // container hides.
        activity?.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // When the fragment has no context, null is passed to all six fields.
        val montserratFont = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = montserratFont
        newPasswordEt.typeface = montserratFont
        confirmNewPasswordEt.typeface = montserratFont
        currentPasswordTi.typeface = montserratFont
        newPasswordTi.typeface = montserratFont
        confirmNewPasswordTi.typeface = montserratFont
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // Only the current and new passwords are sent. The confirmation field is used solely by
        // the validator.
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // Pull-to-refresh is enabled only when the bar is fully expanded (offset 0). Example: at
        // offset -150 with the photo shown, it scales to 0 and the flag is set. Scrolling back to
        // -80 scales it to 1. An offset of exactly -100 counts as shown.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0

            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>,
                                   months: List<CharSequence>,
                                   years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        // Each spinner gets a wrapped adapter whose first row shows the given prompt string
        // instead of a value.
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment has no context, leaving that spinner without an adapter.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>,
                                     nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        context?.also {
            val adapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, data)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // The inner ArrayAdapter supplies the real rows, and the wrapper adds the prompt row
            // at position 0.
            return NothingSelectedSpinnerAdapter(
                    adapter,
                    R.layout.country_spinner_item,
                    it,
                    getString(nothingItemStringId))
        }
        return null
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)

        val coverImageStringUrl = serverAccount.coverImageName
        // A non-empty cover name is downloaded into the cover view with a placeholder shown
        // meanwhile. An empty or null name resets to the default background.
        if (!coverImageStringUrl.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv,
                    coverImageStringUrl!!, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }

        // Selection needs both the presenter's lists and a birthday. If the lists are not ready
        // yet, onListsFilledSuccess performs the selection later.
        if (presenter.isListsFilled() && serverAccount.birthday != null) selectSpinnerItems(serverAccount)
    }

    private fun selectSpinnerItems(account: Account) {
        // Position 0 of every spinner is the "nothing selected" item
        account.birthdayDate()?.also {
            // Example: presenter index 0 maps to spinner position 1, just after the prompt row.
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // Covers the order where the account arrived before the lists were filled, using the
        // account already held by the base class.
        if (account.birthday != null) selectSpinnerItems(account)
    }

    override fun hideEmailLayout() {
        emailTi.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.setVisible(true)
        coverCancelIv.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCoverIv.setVisible(false)
        coverCancelIv.setVisible(true)
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // A birthday is written only when all three spinners have a real selection. Otherwise the
        // account keeps whatever the base update left.
        if (monthSpn.selectedItemPosition != 0
                && daySpn.selectedItemPosition != 0
                && yearSpn.selectedItemPosition != 0) {
            // The date is built from the current time, so time-of-day fields come from now. The
            // year is set before the month, so February's length follows the chosen year.
            val now = DateTime.now()
            val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
            val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
            var dayOfMonth = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)

            var date = now.withYear(year).withMonthOfYear(month)
            // Clamps the day to the month's length. Example: day 31 with month 2 in a non-leap
            // year gives a maximum of 28, so the 28th is stored.
            if (dayOfMonth > date.dayOfMonth().maximumValue) dayOfMonth = date.dayOfMonth().maximumValue
            date = date.withDayOfMonth(dayOfMonth)
            account.setBirthday(date)
        }
    }

    override fun setGender(gender: Gender) {
        selectedGender = gender
        // The selected button is fully opaque and the other half transparent. Any other gender
        // value leaves both alphas unchanged.
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1F
                femaleBtn.alpha = 0.5F
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5F
                femaleBtn.alpha = 1F
            }
            else -> Unit
        }
    }

    private fun shouldChangePassword(): Boolean = changePasswordChk.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        // The photo button is shown only while the placeholder is displayed, as
        // showPhotoPlaceholder re-enables it.
        photoBtn.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.setVisible(true)
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    /**
     * Maps the base request lifecycle onto the circular button's start, success and error states.
     */
    override fun startRequestAction() = saveAccountCircularButton.setProgressStart()

    override fun successRequestAction() = saveAccountCircularButton.setProgressSuccess()

    override fun errorRequestAction() = saveAccountCircularButton.setProgressError()

    override fun saveChanges() {
        if (!userInfoValidator.isValid() && shouldChangePassword()) {
            if (!changePasswordValidationHelper.isValid()) return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Clears all three inputs and unchecks the box, which also hides the container through the
        // checkbox listener.
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        // Reports success with no account object, since the account save already finished before
        // the password request was made.
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // Runs after the account save completes. A password change is requested only when the box
        // is checked and all four password checks pass, and success is then reported from
        // onPasswordChanged. Otherwise success is reported right away with the saved account.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid()) {
            requestChangePassword()
        } else {
            onSaveAccountSuccess(account)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_blueberry
    }
}
