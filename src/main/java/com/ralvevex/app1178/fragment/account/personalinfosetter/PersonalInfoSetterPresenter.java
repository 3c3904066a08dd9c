/*
 * attemptSetInfo validates only the fields the view shows and takes the hidden ones from the
 * account restored through AccountManager. It then sends all four values in one ClientContactInfo.
 * Every visible field is checked before the method returns, so all invalid fields are flagged at
 * once. On success the locally stored account gets the same four values before the view is told.
 * On failure the view shows the error and nothing local changes.
 */
package com.ralvevex.app1178.fragment.account.personalinfosetter;

import android.text.TextUtils;
import android.util.Patterns;

import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.component.AccountManager;
import com.ralvevex.app1178.model.account.ClientContactInfo;
import com.ralvevex.app1178.model.account.acountmodel.Account;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Validates the contact fields the dialog shows and sends them with PUT Client/ContactInfo; the
 * fields the dialog hides keep the stored account's values.
 */
class PersonalInfoSetterPresenter extends PersonalInfoSetterContract.Presenter {

    private final PersonalInfoSetterContract.View mView;
    private final MenuController mMenuController;

    PersonalInfoSetterPresenter(PersonalInfoSetterContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
    }

    @Override
    void attemptSetInfo(String firstName, String lastName, String phone, String email) {
        Timber.d("attemptSetInfo");
        // With contact info disabled the dialog just closes: nothing is validated or sent.
        if (!mView.isContactInfoEnabled()) {
            mView.closeDialog();
            return;
        }
        final AccountManager accountManager = mMenuController.getAccountManager();
        // Read before validation; only the hidden fields take their values from it.
        Account account = accountManager.restoreAccount();
        boolean isValid = true;
        if (mView.isUserNameVisible()) {
            // TextUtils.isEmpty counts null and "" as empty, so a name of only spaces passes.
            if (TextUtils.isEmpty(firstName)) {
                mView.showFirstNameInvalid();
                isValid = false;
            }
            if (TextUtils.isEmpty(lastName)) {
                mView.showLastNameInvalid();
                isValid = false;
            }
        } else {
            firstName = account.getFirstName();
            lastName = account.getLastName();
        }
        if (mView.isPhoneVisible()) {
            // matches() requires the whole string to fit Patterns.PHONE, not just a part of it.
            if (!Patterns.PHONE.matcher(phone).matches()) {
                mView.showPhoneInvalid();
                isValid = false;
            }
        } else {
            phone = account.getPhoneNumber();
        }
        if (mView.isEmailVisible()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                mView.showEmailInvalid();
                isValid = false;
            }
        } else {
            email = account.getEmail();
        }
        // By this point every check has run, so each invalid visible field has already been
        // flagged.
        if (!isValid) return;

        // Final copies are needed because the parameters may have been reassigned above, and a
        // Java lambda can only capture effectively final locals.
        final String newFirstName = firstName;
        final String newLastName = lastName;
        final String newPhone = phone;
        final String newEmail = email;
        mMenuController.getMyAccountRepository().changeContactInfo(
                new ClientContactInfo(newFirstName, newLastName, newPhone, newEmail), getCoroutineContext(),
                () -> {
                    // The local account changes only after the server accepts the new info.
                    accountManager.setAccountUserName(newFirstName, newLastName);
                    accountManager.setAccountPhoneNumber(newPhone);
                    accountManager.setAccountEmail(newEmail);
                    mView.onChangeContactInfoSuccess();
                    return Unit.INSTANCE;
                },
                (errorId, errorMsg) -> {
                    mView.showErrorMessage(errorId, errorMsg);
                    return Unit.INSTANCE;
                });
    }
}
