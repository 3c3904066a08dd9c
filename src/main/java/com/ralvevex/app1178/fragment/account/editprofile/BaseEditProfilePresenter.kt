/*
 * Implements the edit-profile presenter by passing each request to the account and file
 * repositories taken from the menu controller. Successes go to the matching View callback, and
 * every failure goes to showErrorToast. A successful account fetch stores the account, notifies
 * the view and then builds the birth-date lists on an IO thread, which are published on the main
 * thread. The day, month and year lists start empty and are filled only after that fetch, so the
 * position conversions depend on requestGetAccount having succeeded first.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.db.repository.feed.EditOwnerRepository
import com.ralvevex.app1178.model.SpinnerModel
import com.ralvevex.app1178.model.account.acountmodel.Account
import org.joda.time.DateTime
import org.joda.time.LocalDate
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.text.DateFormatSymbols

class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {
    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    private var editOwnerRepository: EditOwnerRepository? = null

    companion object {
        private const val MAX_MONTH_DAY = 31
        private const val MIN_YEAR = 1900
    }

    override fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel) {
        // The edit-owner repository is created on first use and registered through addCloseable
        // once, and later calls reuse the same instance.
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository!!.add(rEditOwnerModel)
    }

    override fun isListsFilled(): Boolean = dayList.isNotEmpty() && monthList.isNotEmpty() && yearList.isNotEmpty()

    override fun requestGetAccount() {
        myAccountRepository.getAccount(coroutineContext,
                onSuccess = { serverAccount ->
                    accountManager.storeAccount(serverAccount)
                    view.onAccountReceived(serverAccount)
                    fillSpinnerLists()
                },
                onFailed = view::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, uri: Uri) {
        fileRepository.uploadImage(uri, coroutineContext,
                onSuccess = {
                    if (it.isNotEmpty()) {
                        if (isProfileImage) view.onProfileImageChanged(it.first().fileName) else view.onCoverImageChanged(it.first().fileName)
                    }
                },
                onFailed = view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                onSuccess = {
                    view.onPasswordChanged()
                },
                onFailed = view::showErrorToast)
    }

    override fun requestSaveAccount(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext,
                onSuccess = { serverAccount ->
                    accountManager.storeAccount(serverAccount)
                    view.onAccountSaved(serverAccount)
                },
                onFailed = view::showErrorToast)
    }

    //--------------------------------------SPINNERS----------------------
    override val dayList = mutableListOf<CharSequence>()
    override val monthList = mutableListOf<CharSequence>()
    override val yearList = mutableListOf<CharSequence>()

    private fun fillSpinnerLists() {
        Timber.d("fillSpinnerLists")
        // The lists are computed on the IO scheduler and appended in showData on the main thread,
        // and the subscription is kept through addSubscription.
        val spinnerModel = Single.fromCallable { fillSpinnerData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this@BaseEditProfilePresenter::showData)
        addSubscription(spinnerModel)
    }

    private fun fillSpinnerData(): SpinnerModel {
        // Days are always "1" to "31" whatever the month, and years run from 1900 through the
        // current year inclusive.
        val daysList = (1..MAX_MONTH_DAY).toList().map { it.toString() }
        val monthList = DateFormatSymbols().shortMonths.toList()
        val currentDate = LocalDate.now()
        val yearsList = (MIN_YEAR..currentDate.year).toList().map { it.toString() }
        return SpinnerModel(daysList, monthList, yearsList)
    }

    private fun showData(res: SpinnerModel) {
        Timber.d("showData $res")
        // addAll appends to what the lists already hold, so each call of showData adds another
        // full set of entries.
        dayList.addAll(res.daysList)
        monthList.addAll(res.monthList)
        yearList.addAll(res.yearsList)
        view.initBirthAdapters(dayList, monthList, yearList)
        view.onListsFilledSuccess()
    }

    /**
     * Matches Joda's short month text against the DateFormatSymbols names, and returns -1 when no
     * entry matches, for example while the list is still empty.
     */
    override fun getPositionByMonth(date: DateTime): Int = monthList.indexOfFirst { it == date.monthOfYear().asShortText }
    /**
     * Maps a position back to a month number by walking the months of the current year from first
     * to last and comparing short text. For example, a position holding the third short name
     * returns 3, and -1 is returned if no month text matches.
     */
    override fun getMonthByPosition(position: Int): Int {
        val savedMonth = monthList[position].toString()
        var currentMonth = LocalDate.now().monthOfYear().withMinimumValue()
        val finalMonth = LocalDate.now().monthOfYear().withMaximumValue()
        while (currentMonth <= finalMonth) {
            if (savedMonth == currentMonth.monthOfYear().asShortText)
                return currentMonth.getMonthOfYear()
            currentMonth = currentMonth.plusMonths(1)
        }
        return -1
    }

    /**
     * Because entries are "1" to "31" in order, the index is the day minus one, so day 15 gives
     * 14.
     */
    override fun getPositionByDay(date: DateTime): Int = dayList.indexOfFirst { it == date.dayOfMonth.toString() }
    /**
     * Parses the stored text back to an Int, and an out-of-range position throws from the list
     * access.
     */
    override fun getDayByPosition(position: Int): Int = dayList[position].toString().toInt()

    /**
     * Because years start at 1900, the index is the year minus 1900, so 1990 gives 90.
     */
    override fun getPositionByYear(date: DateTime): Int = yearList.indexOfFirst { it == date.year.toString() }
    override fun getYearByPosition(position: Int): Int = yearList[position].toString().toInt()
}
