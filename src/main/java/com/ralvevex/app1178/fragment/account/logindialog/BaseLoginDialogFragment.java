/*
 * Shows a login dialog whose ViewFlipper switches between sign-up, sign-in and forgot-password
 * pages, and validates each page's inputs before handing them to a LoginDialogContact presenter.
 * onCreateDialog binds the views, builds one validator group per page, takes the three progress
 * buttons from the subclass and requests the social login types shown in a horizontal list.
 * Presenter results come back through the View callbacks. These morph the buttons and defer the
 * follow-up (closing the dialog, posting a LogInEvent, toasting, flipping pages) through one
 * shared PendingUIExecutor. Social logins and completed logins cancel the dialog and replace the
 * activity's main frame with another fragment, while subclasses supply the layout and the buttons.
 */
package com.ralvevex.app1178.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.base.BaseContract;
import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app1178.model.about.TermsOfUse;
import com.ralvevex.app1178.model.eventbus.login.LogInEvent;
import com.ralvevex.app1178.model.network.LoginTypeModel;
import com.ralvevex.app1178.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app1178.util.PendingUIExecutor;
import com.ralvevex.app1178.util.PrivacyPolicyHelperKt;
import com.ralvevex.app1178.util.TextMandatoryUtilsKt;
import com.ralvevex.app1178.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app1178.util.extension.android.ActivityKt;
import com.ralvevex.app1178.util.toast.ShowToastHelperKt;
import com.ralvevex.app1178.util.toast.ToastType;
import com.ralvevex.app1178.util.validation.BaseValidator;
import com.ralvevex.app1178.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app1178.util.validation.EmailValidator;
import com.ralvevex.app1178.util.validation.PasswordValidator;
import com.ralvevex.app1178.util.validation.ValidationHelper;
import com.ralvevex.app1178.view.AnimatedDialogFragment;
import com.ralvevex.app1178.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = "BaseLoginDialogFragment";

    /**
     * Indexes of the ViewFlipper children, so the layout must order its pages as sign-up (0),
     * login (1) and forgot password (2); for example, tapping the forgot-password link calls
     * setDisplayedChild(2).
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Host activity seen as BaseContract, set in onAttach; it supplies the brand color, app config
     * storage and feed template, and is handed to the presenter and the login types adapter.
     */
    protected BaseContract mBaseContract;

    private FragmentManager mFragmentManager;
    /**
     * Fragment that was in the main frame when the dialog was created; backToPreviousFragment puts
     * it back.
     */
    private Fragment mCurrentFragment;
    // Delays UI reactions until the progress button morphing has finished
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    private LoginDialogContact.Presenter mPresenter;
    /**
     * One validator group per flipper page: login checks email and password, sign-up adds a
     * confirm-password check against the sign-up password, and the forgot page checks only its
     * email field.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;
    private AlertDialog mAlertDialog;

    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private EditText mSignUpEmailEdit;
    private EditText mSignUpPasswordEdit;
    private EditText mConfirmPasswordEt;

    private TextInputLayout mEmailLayout;
    private TextInputLayout mPasswordLayout;
    private TextInputLayout mSignUpEmailLayout;
    private TextInputLayout mSignUpPasswordLayout;
    private TextInputLayout mConfirmPasswordLayout;

    private TextView mTermsTv;
    private TextView mLoginOrText;
    private TextView mTitleTv;
    private TextView mForgotToSignInSuffixTv;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;

    private LinearLayout goToSignUpBtn;
    private LinearLayout goToSignInBtn;
    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;
    private RecyclerView rvSocialLogin;
    private LoginTypesAdapter loginTypesAdapter;
    private ViewFlipper mViewFlipper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast here because the fragment is attached before onCreateDialog, which reads
        // mBaseContract for the presenter, colors and terms text.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog built at the end becomes its
        // container.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        // Views must be bound first: the validators, listeners and presenter callbacks all read
        // these fields.
        initViews(view);

        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        // Captured now so a completed login can restore the same fragment later.
        mFragmentManager = requireActivity().getSupportFragmentManager();
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.mainFrameLayout);

        initGoToSingInUpBtn();
        // The subclass binds its buttons here; the getters a few lines down would return unbound
        // fields if called before this.
        initSignInButton(view);
        // The adapter exists before the types are requested, so onGetLoginTypesSuccess always has
        // a target.
        initRecycler();
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout, mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(view);
        mAlertDialog = adb.create();
        // Window features must be requested before the dialog's content is installed, so this runs
        // right after create() and before the dialog is returned.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    private void initViews(View view) {
        mViewFlipper = view.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = view.findViewById(R.id.popup_title_tv);
        mEmailLayout = view.findViewById(R.id.email_layout);
        mEmailEdit = view.findViewById(R.id.email_edit);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mPasswordEdit = view.findViewById(R.id.password_edit);
        mLoginOrText = view.findViewById(R.id.login_or_text);
        goToSignUpBtn = view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = view.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = view.findViewById(R.id.rv_login_types);
        mSignUpEmailLayout = view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = view.findViewById(R.id.sign_up_email_edit);
        mSignUpPasswordLayout = view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = view.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = view.findViewById(R.id.confirm_password_edit);
        mTermsTv = view.findViewById(R.id.terms_tv);
        goToSignInBtn = view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = view.findViewById(R.id.tv_go_to_sign_in_suffix);
        mForgotPasswordLayout = view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = view.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        view.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
            }
        });
        view.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });
        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });
        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler() {
        // The adapter takes a Kotlin function, which is why socialClickHandler returns Unit.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, this::socialClickHandler);
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * For an active provider the dialog is cancelled and the main frame replaced by the web social
     * login fragment, and only then is the provider passed to loadSocialLogin; an inactive
     * provider only shows a coming-soon info toast.
     */
    private Unit socialClickHandler(LoginTypeModel item) {
        if (item.isActive()) {
            WebSocialLoginFragment socialLoginFragment = WebSocialLoginFragment.Companion.newInstance(BaseLoginDialogFragment.this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(socialLoginFragment);
            socialLoginFragment.loadSocialLogin(item.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        // The action words of both switch links and the forgot page's back link take the
        // activity's brand color, while the prefixes keep the layout's color.
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

    }

    private void initTermsText() {
        // The terms text and file name come from stored app config and are passed, with the
        // activity's fragment manager and a fixed link color, to setPrivacySpannable.
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        PrivacyPolicyHelperKt.setPrivacySpannable(mTermsTv, getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms), termsOfUse.getFileName(),
                termsOfUse.getText(), null);
    }

    @LayoutRes
    abstract int getLayoutResId();

    @Override
    protected BasePresenter getPresenter() {
        // Exposes the presenter to AnimatedDialogFragment; it stays null until onCreateDialog
        // runs.
        return mPresenter;
    }

    private void setupViewFlipper() {
        // Only an in-animation is set, so each setDisplayedChild fades the new page in while the
        // old page leaves without animation.
        Animation alphaToIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mViewFlipper.setInAnimation(alphaToIn);
    }

    abstract void initSignInButton(View rootView);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * Invalid input stops here. Valid input starts the button's progress animation, null-checked
     * because the subclass may return no button, and then sends the request.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            // Read from the forgot page's field, which the email validator above has just
            // accepted.
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    private void registerUser() {
        // The keyboard is hidden and both fields lose focus before the request, so no input stays
        // active while it runs.
        ActivityKt.hideKeyboard(getActivity());
        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();
        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();
        // Sign-up also sends a device identifier, which the login request does not.
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    private void setToolbarTitle(@StringRes int titleResId) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleResId);
    }

    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mPresenter.requestLogin(email, password);
    }

    private void goToFragment(Fragment fragment) {
        // The dialog is cancelled before the main frame is replaced, and the fragment's own tag is
        // reused as the transaction tag.
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.mainFrameLayout, fragment, fragment.getTag())
                .commit();
    }

    @Override
    public void onLoginSuccess() {
        // Both buttons morph only when the subclass supplied both; the delayed block below closes
        // the dialog in either case.
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }
        // Closing and posting LogInEvent wait on the executor so the success morph can play first;
        // other EventBus subscribers learn of the login from that event.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginError(@StringRes final Integer errorId, final String errorMsg) {
        // Unlike success, the error morph itself is also deferred, so it and the error toast
        // appear together after the delay, with errorId and errorMsg passed on as received.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }
        // After the delay the user is told a new password was sent and is returned to the login
        // page with its title.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginCompleted() {
        // The deferred cancel is queued, but backToPreviousFragment below already cancels the
        // dialog at once through goToFragment while it swaps the main frame.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard on every dismissal, whichever page or button closed the dialog.
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    private void backToPreviousFragment() {
        // Falls back to a new feed fragment from the activity's feed template when the main frame
        // was empty at dialog creation.
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        // A failed load only shows a toast; no retry is made here, so the social login row gets no
        // items from this request.
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }
}
