/*
 * Supplies the blueberry login layout and binds its three progress buttons. Each button is tinted
 * with the host's brand color, and its click goes to the base class handler that validates the
 * page and sends the request.
 */
package com.ralvevex.app1178.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.util.ColorButtonHelperKt;
import com.ralvevex.app1178.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These are separate from the base class's private button fields; the base reads them through
     * the getters below only after initSignInButton has run.
     */
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View rootView) {
        mLoginButton = rootView.findViewById(R.id.login_button);
        mSignUpButton = rootView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = rootView.findViewById(R.id.forgot_password_button);
        // All three buttons are made visible here, whatever visibility the layout gives them.
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // One call tints the reset, login and sign-up buttons with the brand color from the host
        // activity.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn, mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });
        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
