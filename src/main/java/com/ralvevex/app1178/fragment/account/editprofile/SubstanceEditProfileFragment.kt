/*
 * Shows the profile editing screen in its own visual style, on top of a shared base screen that
 * supplies the name, phone, address and photo fields, the presenter and the save flow. The three
 * birthday fields are not typed into directly here: tapping one records which field is being
 * edited and opens a single shared bottom panel filled with that field's list from the presenter.
 * The panel's click callback remembers the chosen position and writes readable text into the
 * field. When the account is updated, those remembered positions are turned back into a date. The
 * save button's clickability is switched off and on around each save request.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.account.acountmodel.Gender
import com.ralvevex.app1178.model.account.acountmodel.birthdayDate
import com.ralvevex.app1178.model.account.acountmodel.setBirthday
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.validation.AddressContainerValidator
import com.ralvevex.app1178.util.validation.CellPhoneValidator
import com.ralvevex.app1178.util.validation.EmptyEditTextValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

import org.joda.time.DateTime

import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Each stays null until the user picks that part of the date in the panel.
     * `updateAccountObject` only replaces the parts whose position is non-null, so parts loaded
     * from the account keep their value.
     */
    private var lastDayPosition: Int? = null
    private var lastYearPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private val substanceTb by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emailTv by view<TextView>(R.id.email_label)
    private val monthEt by view<EditText>(R.id.month)
    private val dayEt by view<EditText>(R.id.day)
    private val yearEt by view<EditText>(R.id.year)
    private val maleRadio by view<View>(R.id.male_radio)
    private val femaleRadio by view<View>(R.id.female_radio)
    private val changePasswordTv by view<View>(R.id.change_password_label)

    /**
     * Marks which date field the shared panel is currently serving, so `onPanelItemClick` knows
     * how to read a position.
     */
    internal enum class PanelEntity {
        MONTH,
        DAY,
        YEAR
    }

    /**
     * Created in `onViewCreated` and reused for all three date fields. Only the list passed to it
     * changes.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel
    /**
     * Null until the first date field tap. Panel clicks that arrive while it is null are ignored.
     */
    private var panelEntity: PanelEntity? = null

    companion object {

        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // The birthday fields are required to be non-empty along with both names. The phone field
        // and the address container get their own validators.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
            .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
            .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(null, phoneNumberEt))
            .add(AddressContainerValidator(addressContainer))

        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        // Every pick in the panel is routed to `onPanelItemClick`, which uses `panelEntity` to
        // decide which field it belongs to.
        bottomPanel.setOnPanelItemClickListener { position -> onPanelItemClick(position) }
        changePasswordTv.setOnClickListener(this::onChangePasswordClicked)
        dayEt.setOnClickListener(this::onDayEditClicked)
        monthEt.setOnClickListener(this::onMonthEditClicked)
        yearEt.setOnClickListener(this::onYearEditClicked)
    }

    private fun onChangePasswordClicked(v: View) {
        Timber.d("onChangePasswordClicked $v")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(v: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${this.fragmentManager}> $v")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.dayList)
    }

    private fun onMonthEditClicked(v: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${this.fragmentManager}> $v")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.monthList)
    }

    private fun onYearEditClicked(v: View) {
        Timber.d("bottomPanel<$this> fragmentManager<${this.fragmentManager}> $v")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.yearList)
    }

    /**
     * If there is no fragment manager, no panel is shown, but the caller has already changed
     * `panelEntity`.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        this.fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Both views are cleared first, so a previous selection does not linger. The chosen gender
     * gets the brand gradient and the other gets a fixed outline colour. Any other gender leaves
     * both views cleared.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> {
            }
        }
    }

    /**
     * The cover photo is not shown in this layout.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {
        // do nothing
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        // Replaces whatever the base class set with a plain placeholder colour.
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.setVisible(false)
        emailTv.setVisible(false)
    }

    override fun onListsFilledSuccess() {
        // The presenter's lists are ready at this point. If the account has no birthday, the
        // fields keep their current text. Example: for the 5th of March 1990, the fields read the
        // short month name, "5" and "1990".
        val dateTime = account.birthdayDate()
        dateTime?.let {
            monthEt.setText(dateTime.monthOfYear().asShortText)
            dayEt.setText(dateTime.dayOfMonth().asText)
            yearEt.setText(dateTime.year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()

        // The date is only rebuilt when all three fields hold text. Otherwise the stored birthday
        // is left untouched.
        if (monthEt.text.isNotEmpty() && dayEt.text.isNotEmpty() && yearEt.text.isNotEmpty()) {
            // Starts from the stored birthday, or from the current time when there is none. Parts
            // not picked in the panel come from this value.
            var dateTime = account.birthdayDate() ?: DateTime.now()
            // The year is applied before the month, and the day comes last. That way the clamp
            // below sees the final month and year, including leap years.
            lastYearPosition?.let {
                dateTime = dateTime.withYear(presenter.getYearByPosition(it))
            }
            lastMonthPosition?.let {
                dateTime = dateTime.withMonthOfYear(presenter.getMonthByPosition(it))
            }
            lastDayPosition?.let {
                var day = presenter.getDayByPosition(it)
                val maxDay = dateTime.dayOfMonth().maximumValue
                // Keeps the day valid for the chosen month. Example: day position giving 31, with
                // February 2021, makes maxDay 28, so the birthday becomes the 28th.
                if (day > maxDay) {
                    day = maxDay
                }
                dateTime = dateTime.withDayOfMonth(day)
            }
            account.setBirthday(dateTime)
        }
    }

    private fun onPanelItemClick(position: Int) {
        panelEntity?.let {
            when (it) {
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    val month = presenter.getMonthByPosition(position)
                    // The current date is used only to produce the month's short name. Example: a
                    // position that maps to 3 shows March's short name in the device locale.
                    monthEt.setText(DateTime.now().withMonthOfYear(month).monthOfYear().asShortText)
                }
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    dayEt.setText(presenter.getDayByPosition(position).toString())
                }
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    yearEt.setText(presenter.getYearByPosition(position).toString())
                }
            }
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // Hands the saved account to the base class's success handling.
        onSaveAccountSuccess(account)
    }

    override fun startRequestAction() {
        // Blocks repeated taps while a save request is in flight.
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        // The button stays unclickable for 2000 ms after a successful save, so taps in that window
        // do nothing. The button itself is kept, as the screen may be closed by then.
        saveAccountBtn.apply { postDelayed({ isClickable = true }, 2000) }
    }

    override fun errorRequestAction() {
        // After a failure, the button is re-enabled at once so the user can retry.
        saveAccountBtn.isClickable = true
    }

    override fun getLayoutRes(): Int {
        // Supplies the layout that the `view` delegates above look up their ids in.
        return R.layout.fragment_edit_profile_substance
    }
}
