/*
 * Shows a dialog that asks the user for whichever of name, phone and email the stored account
 * lacks, and hands the entries to a presenter. onAttach takes the MenuController from the host
 * activity. onCreateDialog then builds the views, creates the presenter with that controller and
 * hides the blocks for data the account already has. Tapping Done passes the four field values to
 * attemptSetInfo, and the presenter calls back through the View methods to mark a field invalid,
 * show a toast or finish. On success the dialog closes and a FinalizePurchaseEvent is posted on
 * the default EventBus.
 */
package com.ralvevex.app1178.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.model.account.acountmodel.Account;
import com.ralvevex.app1178.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app1178.util.Utils;
import com.ralvevex.app1178.util.extension.android.ActivityKt;
import com.ralvevex.app1178.util.extension.android.EditTextKt;
import com.ralvevex.app1178.util.toast.ShowToastHelperKt;
import com.ralvevex.app1178.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = "PersonalInfoSetterDialogFragment";

    /**
     * Null until onCreateDialog runs; getPresenter hands this same instance to the base dialog
     * class.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;
    private MenuController mMenuController;

    private TextView mCancelView;
    private TextView mDoneView;
    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;

    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // Must run before onCreateDialog, which reads the brand color and the account from this
        // controller and passes the controller to the presenter.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = root.findViewById(R.id.cancel);
        mDoneView = root.findViewById(R.id.done);

        mUserNameBlock = root.findViewById(R.id.user_name_block);
        mFirstNameInput = root.findViewById(R.id.first_name_input);
        mFirstNameEdit = root.findViewById(R.id.first_name_edit);
        mLastNameInput = root.findViewById(R.id.last_name_input);
        mLastNameEdit = root.findViewById(R.id.last_name_edit);

        mEmailBlock = root.findViewById(R.id.email_block);
        mEmailEdit = root.findViewById(R.id.email_edit);

        mPhoneBlock = root.findViewById(R.id.phone_block);
        mPhoneEdit = root.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                // First and last name are trimmed by trimmedText, while phone and email are passed
                // as typed. Fields in hidden blocks are still read and passed.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        // Built after the listeners are set but before any click can arrive, since clicks only
        // happen once the dialog is shown.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int defaultColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(defaultColor);
        mDoneView.setTextColor(defaultColor);

        // Only ask for the fields that the stored account is missing
        Account account = mMenuController.getAccountManager().restoreAccount();
        // One block holds both names, so it is shown when either is missing. For an account with a
        // first name but no last name, both name fields appear.
        boolean isUserNameVisible = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean isPhoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean isEmailVisible = Utils.isEmptyOrNullString(account.getEmail());
        setViewVisibility(mUserNameBlock, isUserNameVisible);
        setViewVisibility(mPhoneBlock, isPhoneVisible);
        setViewVisibility(mEmailBlock, isEmailVisible);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        AlertDialog alertDialog = builder.create();
        // Requested right after create and before the dialog is shown, because window features
        // must be requested before content is added.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View v, boolean visible) {
        // Hidden blocks use GONE rather than INVISIBLE, so they take no space in the dialog
        // layout.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as hidden; this is how the is...Visible
     * methods report the choices made in onCreateDialog.
     */
    private boolean isViewVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        // Dismisses the Dialog that onCreateDialog returned and the fragment holds.
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // True only when all three blocks are enabled, whichever of them are visible.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText editText, @StringRes int errorRes) {
        // Sets the error text on the field and moves focus to it. When several fields are flagged
        // in turn, focus stays on the last one flagged.
        editText.setError(getResources().getString(errorRes));
        editText.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // Success both closes the dialog and posts a FinalizePurchaseEvent, which carries no data,
        // to any subscriber of the default EventBus.
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(@StringRes Integer resId, String message) {
        // resId is a boxed Integer, so a caller can pass null alongside message; both go unchanged
        // to showErrorToast.
        ShowToastHelperKt.showErrorToast(getActivity(), resId, message);
    }
}
