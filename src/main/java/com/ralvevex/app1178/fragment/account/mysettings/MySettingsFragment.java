/*
 * Shows and edits account settings: notifications, app language and currency. onViewCreated wires
 * the views, creates a MySettingsPresenter and requests settings for this device's id; a
 * successful result fills the checkbox and spinners, and pull-to-refresh repeats the request.
 * Saving builds a new AccountSettings from the widgets and sends it only when it differs from the
 * current settings. The save result is handled through a delayed executor after the save button's
 * progress animation. A queued result is cancelled in onPause and run again in onResume.
 */
package com.ralvevex.app1178.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.base.fragment.BaseFragment;
import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.model.account.AccountSettings;
import com.ralvevex.app1178.model.account.acountmodel.Account;
import com.ralvevex.app1178.model.settings.AccountLanguage;
import com.ralvevex.app1178.util.LanguageUtilsKt;
import com.ralvevex.app1178.util.PendingUIExecutor;
import com.ralvevex.app1178.util.ToolbarInitializerKt;
import com.ralvevex.app1178.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app1178.util.Utils;
import com.ralvevex.app1178.util.extension.android.ActivityKt;
import com.ralvevex.app1178.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app1178.util.toast.ShowToastHelperKt;
import com.ralvevex.app1178.util.toast.ToastType;
import com.ralvevex.app1178.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = "MySettingsFragment";

    private MenuController mMenuController;
    private MySettingsContract.Presenter mPresenter;

    private AppCompatCheckBox mNotificationCheck;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private LinearLayout mContentContainer;
    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;
    private Toolbar mToolbar;

    private Account mAccount;
    private AccountSettings mSettings;
    private AccountSettings mEditedSettings;
    private AccountLanguage mInitialLanguage;

    private String mTitle;

    /**
     * Delays handling of save results until after the button's morph; it is created with 1100L,
     * and onPause cancels anything it has queued.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * Non-null only while a save result is waiting to be shown; each runnable sets it back to null
     * when it runs.
     */
    private Function0<Unit> mPendingRunnable;
    
    private String mDeviceId;

    /**
     * Filled by initLanguages; the same list backs the language spinner and the default-language
     * lookup, so a language found in one has the same index in the other.
     */
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The MenuController supplies the account manager, brand color, navigation and presenter
        // used later, so onViewCreated depends on it being set here first.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        View statusBar = view.findViewById(R.id.tkn_status_bar);
        mToolbar = view.findViewById(R.id.tkn_toolbar);
        mContentContainer = view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);
        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);

        mTitle = getResources().getString(R.string.MY_SETTINGS);
        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);
        // getPresenter returns this same instance to the base fragment.
        mPresenter = new MySettingsPresenter(this, mMenuController);

        // May be null; requestSaveAccount then compares edits against the settings loaded through
        // the presenter.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());

        StateListDrawable checkboxStyle = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkboxStyle);

        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        // Must run before the request, because initView, reached on success, looks up the default
        // language in mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings accountSettings,
                                    boolean isAlwaysUsdCurrencyUsed,
                                    boolean isCurrentSettingsCurrency) {
        Timber.d("onGetAccountSuccess, " + accountSettings);
        mRefreshLayout.setRefreshing(false);

        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = accountSettings;
        initView(isAlwaysUsdCurrencyUsed, isCurrentSettingsCurrency);
    }

    @Override
    public void onGetAccountError(Integer titleErrorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), titleErrorId, errorMsg);
    }

    private void initView(boolean isAlwaysUsdCurrencyUsed, boolean isCurrentSettingsCurrency) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());

        // The device locale overrides the stored language: if the settings hold one language but
        // Locale.getDefault() maps to another, both mInitialLanguage and mSettings take the
        // locale's entry. For example, stored English on a device whose locale language is "de"
        // becomes the entry getLanguageByShortName returns for "de".
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }

        initLanguageSpinner();
        // The currency views are only ever hidden, never shown again, so once either flag is true
        // they stay gone after a refresh; the spinner is still filled so updateAccountSettings can
        // read a position from it.
        if (isAlwaysUsdCurrencyUsed || isCurrentSettingsCurrency) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // getLanguage gives a short code such as "en", which is matched against the entries of
        // mLanguages.
        Locale locale = Locale.getDefault();
        return LanguageUtilsKt.getLanguageByShortName(locale.getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        mSaveAccountButton.setProgressSuccess();
        // When it runs, the runnable shows the success toast and recreates the activity if the
        // saved language differs from the one shown on load, so the new locale applies. It then
        // goes to the home page and clears itself.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer titleErrorId, final String errorMsg) {
        Timber.e("onSaveAccountError");
        // The error state and toast are also applied inside the delayed runnable, after the
        // progress animation, matching the success path.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), titleErrorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");

        String screenTitle = mPresenter.serverScreenTitle();
        // A null or empty title from the presenter falls back to the MY_SETTINGS string read in
        // onViewCreated.
        boolean isCachedTitle = Utils.isEmptyOrNullString(screenTitle);
        mToolbar.setTitle(isCachedTitle ? mTitle : screenTitle);

        // Reruns a result whose queued run onPause cancelled, so a save that completes while the
        // fragment is paused is still shown on return.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Only the queued run is cancelled; mPendingRunnable is kept so onResume can queue it
        // again.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The position must be a valid index into the list for setSelection.
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> list, int position) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(position);
    }

    private void initLanguageSpinner() {
        // Without locale permission the language views are left as the layout defines them and the
        // spinner gets no adapter; otherwise the initial selection is found with equals in
        // mLanguages.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);

            AccountLanguageAdapter languageAdapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(languageAdapter);
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int currencyId) {
        // toSpinnerId turns the stored currency id into an index into the list returned by
        // currencyCodes().
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        // A new object is built on every save with only notifications, language and currency set,
        // then compared whole against the current settings.
        mEditedSettings = new AccountSettings();

        // Without locale permission the language shown on load is kept, because the spinner was
        // never given an adapter.
        AccountLanguage language = mInitialLanguage;
        if (mPresenter.canChangeAppLocale()) {
            language = (AccountLanguage) mLanguageSpinner.getSelectedItem();
        }
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);
        // toCurrencyId turns the selected spinner position back into a currency id and also
        // receives the loaded id.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        mSaveAccountButton.setProgressStart();

        // When a restored account exists, its settings are the baseline, not the ones loaded into
        // mSettings.
        AccountSettings accountSettings = mAccount != null ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(accountSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings currentAccountSettings) {
        // An unchanged form skips the presenter call and goes straight through the success path,
        // including the delayed toast and the move to the home page.
        if (!currentAccountSettings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    /**
     * Reloads with the same device id; onGetAccountSuccess or onGetAccountError then stops the
     * refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    /**
     * Shows each AccountLanguage by its full name, both in the closed spinner and in its drop-down
     * list.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource,
                               @NonNull List<AccountLanguage> objects) {
            super(context, resource, 0, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        /**
         * Inflates a new row on every call and ignores convertView; the row layout must contain
         * android.R.id.text1.
         */
        private View createItemView(int position, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView fullNameLabel = view.findViewById(android.R.id.text1);
            fullNameLabel.setText(mItems.get(position).getLanguageFullName());
            return view;
        }

    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

}
