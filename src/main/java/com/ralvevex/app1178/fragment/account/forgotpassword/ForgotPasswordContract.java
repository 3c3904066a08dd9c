/*
 * Links the forgot-password view, told of success or of an error code with description, to a
 * presenter that starts a request for an email.
 */
package com.ralvevex.app1178.fragment.account.forgotpassword;

import com.ralvevex.app1178.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String errorDescription);
    }

    abstract class Presenter extends BasePresenter {
        /**
         * Being package-private, this method can only be implemented by presenters in this
         * package.
         */
        abstract void requestForgotPassword(String email);
    }
}
