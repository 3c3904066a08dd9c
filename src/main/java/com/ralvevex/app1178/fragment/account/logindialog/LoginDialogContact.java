/*
 * Pairs an abstract presenter, which handles sign-up, login, forgotten-password and login-type
 * requests, with a view that receives each request's success or error result. The view also
 * extends OnLoginCompletedListener. Errors reach the view as a title string resource id and a
 * message text.
 */
package com.ralvevex.app1178.fragment.account.logindialog;

import androidx.annotation.StringRes;

import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app1178.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String email, String password, String deviceId);

        abstract void requestLogin(String email, String password);

        abstract void requestForgotPassword(String email);

        abstract void requestLoginTypes();

    }

    interface View extends OnLoginCompletedListener {

        void onLoginSuccess();

        void onLoginError(@StringRes Integer titleErrorId, String errorMsg);

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer titleErrorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);

        void onGetLoginTypesError(@StringRes Integer titleErrorId, String errorMsg);

    }

}
