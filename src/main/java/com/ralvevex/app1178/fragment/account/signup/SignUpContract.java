/*
 * Sign-up contract: the presenter registers a user from email, password and device id, and the
 * view learns of success or an error.
 */
package com.ralvevex.app1178.fragment.account.signup;

import com.ralvevex.app1178.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {

        void onRegisterSuccess();

        void onRegisterError(Integer resId, String errors);
    }

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String email, String password, String deviceId);
    }
}
