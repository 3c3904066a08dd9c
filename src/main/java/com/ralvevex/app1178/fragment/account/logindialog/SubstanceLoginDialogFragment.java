/*
 * Provides a login dialog variant whose layout uses plain Buttons rather than
 * CircularProgressButtons. It shows the login and sign-up buttons and gives all three buttons a
 * brand gradient background. Their clicks go to the base class handlers for sign-up, login and
 * forgotten password. The three progress-button getters return null in this variant.
 */
package com.ralvevex.app1178.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app1178.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override

    void initSignInButton(View containerView) {
        Button loginButton = containerView.findViewById(R.id.login_button);
        Button signUpButton = containerView.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = containerView.findViewById(R.id.forgot_password_button);

        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);

        // The forgot-password button is styled too, but only login and sign-up are made visible
        // here.
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * Each button gets its own drawable from substanceButtonBg, built from the current brand
     * gradient in mBaseContract, running from top-left to bottom-right. With no arguments the loop
     * does nothing.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(), mBaseContract.getBrandGradient(),
                    GradientDrawable.Orientation.TL_BR));
        }
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    /**
     * This layout has no CircularProgressButton, so the reset, sign-in and sign-up getters all
     * return null.
     */
    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

}
