/*
 * Defines the presenter and view pair for the account settings screen. The presenter loads and
 * saves AccountSettings for a device id, reports whether the app locale may change, and maps
 * currency ids to and from spinner positions. The view, which also reports whether the drawer is
 * enabled, receives the load and save results.
 */
package com.ralvevex.app1178.fragment.account.mysettings;

import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1178.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    abstract class Presenter extends BasePresenter {

        abstract void requestGetAccountSettings(String deviceId);

        abstract String serverScreenTitle();

        abstract boolean canChangeAppLocale();

        abstract List<String> currencyCodes();

        abstract int toCurrencyId(int initialCurrencyId, int selectedPosition);

        abstract int toSpinnerId(int currencyId);

        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

    }

    interface View extends OnDrawerOptionEnabled {

        /**
         * MySettingsFragment hides the currency label and spinner when either flag is true.
         */
        void onGetAccountSuccess(AccountSettings accountSettings, boolean isAlwaysUsdCurrencyUsed, boolean isCurrentSettingsCurrency);

        void onGetAccountError(Integer titleErrorId, String errorMsg);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer titleErrorId, String errorMsg);

    }

}
