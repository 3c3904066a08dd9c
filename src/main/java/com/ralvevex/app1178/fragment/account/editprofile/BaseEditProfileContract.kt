/*
 * Defines the contract between an edit-profile screen and its presenter. The presenter loads,
 * saves and uploads account data and reports each result back through View callbacks. The
 * presenter also owns the day, month and year lists that back birth-date pickers. The view
 * converts a date to a list position and back through the presenter's position methods, so those
 * lists must be filled (see isListsFilled) before they are used.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.db.model.feed.REditOwnerModel
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.account.acountmodel.Account
import org.joda.time.DateTime

interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {
        fun onAccountReceived(serverAccount: Account)
        fun onAccountSaved(account: Account)

        fun onCoverImageChanged(imageName: String)
        fun onProfileImageChanged(imageName: String)
        /**
         * onPasswordChanged and initBirthAdapters have empty default bodies, so only views that
         * offer a password change or birth-date pickers need to override them.
         */
        fun onPasswordChanged() {}

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun initBirthAdapters(days: List<CharSequence>,
                              months: List<CharSequence>,
                              years: List<CharSequence>) {
        }

        fun onListsFilledSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel)
        abstract fun requestGetAccount()
        abstract fun requestSaveAccount(account: Account)
        abstract fun requestChangeImage(isProfileImage: Boolean, uri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        abstract fun isListsFilled(): Boolean

        abstract val dayList : MutableList<CharSequence>
        abstract val monthList : MutableList<CharSequence>
        abstract val yearList : MutableList<CharSequence>

        /**
         * The getPositionBy methods return indexes into the lists above, and the getByPosition
         * methods turn an index back into a calendar value.
         */
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int

        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }
}
