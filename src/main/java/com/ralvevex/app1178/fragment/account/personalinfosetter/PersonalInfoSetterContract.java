/*
 * Pairs the personal-info dialog's View with its Presenter. The presenter gets the entered first
 * name, last name, phone and email through attemptSetInfo. It answers through the View's
 * callbacks, which flag an invalid field, report which blocks are shown, show an error or signal
 * success.
 */
package com.ralvevex.app1178.fragment.account.personalinfosetter;

import androidx.annotation.StringRes;

import com.ralvevex.app1178.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        void closeDialog();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void onChangeContactInfoSuccess();

        void showErrorMessage(@StringRes Integer resId, String message);
    }

    abstract class Presenter extends BasePresenter {

        abstract void attemptSetInfo(String firstName, String lastName, String phone, String email);
    }
}
