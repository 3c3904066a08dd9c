/*
 * Shows one account screen at a time in R.id.user_login_container, choosing it from the
 * SCREEN_TO_SHOW_EXTRA argument on first creation. Each go* method asks the activity's
 * MenuController templates for a child fragment, passes the completion listener where the screen
 * takes one, and replaces the container at once. The listener comes from newInstance or, when that
 * is absent, from a parent fragment that implements OnLoginCompletedListener.
 */
package com.ralvevex.app1178.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app1178.util.extension.android.ContextKt;

import timber.log.Timber;

/**
 * Hosts the account screens of the template family (sign-in, sign-up, forgot password, social
 * login) and switches between them for their LoginNavigationController calls.
 */
public class UserLoginFragment extends Fragment implements LoginNavigationController {

    public static final String TAG = UserLoginFragment.class.getSimpleName();

    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    private MenuController mMenuController;
    private OnLoginCompletedListener mOnLoginCompletedListener;

    public static UserLoginFragment newInstance(int screenToShow, OnLoginCompletedListener listener) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle args = new Bundle();
        args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow);
        fragment.setArguments(args);
        // Kept only in a field and not in the arguments, so a recreated fragment loses it and
        // onAttach falls back to the parent fragment.
        fragment.mOnLoginCompletedListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // Every go* method relies on this controller, so they must run after attach.
        mMenuController = ContextKt.castActivity(context, MenuController.class);
        if (mOnLoginCompletedListener == null && getParentFragment() instanceof OnLoginCompletedListener) {
            mOnLoginCompletedListener = (OnLoginCompletedListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_user_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // On restore the child fragment manager already holds the previous screen, so showing the
        // first screen again is skipped.
        if (savedInstanceState != null) return;
        // SHOW_SIGN_IN opens registration through goSignIn; any other value opens email sign-in.
        if (requireArguments().getInt(SCREEN_TO_SHOW_EXTRA) == MyAccountFragment.SHOW_SIGN_IN) {
            goSignIn();
        } else {
            goLogin();
        }
    }

    /**
     * Email and password sign-in.
     */
    @Override
    public void goLogin() {
        Timber.d("goLogin");
        // Uses the login template, while the other screens come from the main template.
        showChild(mMenuController.getLoginTemplate().getSignInFragment(mOnLoginCompletedListener));
    }

    /**
     * Registration of a new account.
     */
    @Override
    public void goSignIn() {
        Timber.d("goSignIn");
        showChild(mMenuController.getMainTemplate().getSignUpFragment(mOnLoginCompletedListener));
    }

    @Override
    public void goForgetPassword() {
        Timber.d("goForgetPassword");
        showChild(mMenuController.getMainTemplate().getForgotPasswordFragment());
    }

    @Override
    public void goSocialLogin(String network) {
        Timber.d("goSocialLogin, network %s", network);
        WebSocialLoginFragment fragment = mMenuController.getMainTemplate().getWebSocialLoginFragment(mOnLoginCompletedListener);
        showChild(fragment);
        // Called after showChild, whose synchronous commit has already added the fragment before
        // loading starts.
        fragment.loadSocialLogin(network);
    }

    private void showChild(Fragment fragment) {
        // Replacing drops the previous screen without a back stack entry, and the state-loss
        // commit still runs after onSaveInstanceState.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.user_login_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
