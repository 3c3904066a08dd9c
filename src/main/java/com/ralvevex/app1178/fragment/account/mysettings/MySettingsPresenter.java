/*
 * Reads and writes one device's settings through the account repository and reports each outcome
 * to the view through success and error callbacks. The currency list is fetched from app config
 * storage on every use, and currencyCodes, toCurrencyId and toSpinnerId all index into that same
 * ordered list, so a spinner position and a currency id convert both ways. A save first stores the
 * settings locally. If no account exists it reports success at once; otherwise it refetches the
 * account and reports success only once that account is stored.
 */
package com.ralvevex.app1178.fragment.account.mysettings;

import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app1178.model.account.AccountSettings;
import com.ralvevex.app1178.model.settings.Currency;
import com.ralvevex.app1178.model.settings.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Loads and saves the device's settings; the currencies offered are the app config's.
 */
class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    private final MenuController mMenuController;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
    }

    /**
     * Not cached: each caller reads the list again and relies on it keeping the same order between
     * calls.
     */
    private List<Currency> currencies() {
        return mMenuController.getAppConfigStorage().getAvailableCurrencies();
    }

    @Override
    void requestGetAccountSettings(String deviceId) {
        Timber.d("requestGetAccountSettings");
        mMenuController.getMyAccountRepository().getSettings(deviceId, getCoroutineContext(),
                settings -> {
                    // With one currency or none there is nothing to pick, so the view hides the
                    // currency choice.
                    int count = currencies().size();
                    // The two flags are the zero-currency and one-currency cases; with three
                    // currencies both are false and the view keeps the choice.
                    mView.onGetAccountSuccess(settings, count == 0, count == 1);
                    // The repository callbacks are Kotlin function types, so the Java lambdas must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                },
                (errorId, errorMsg) -> {
                    mView.onGetAccountError(errorId, errorMsg);
                    return Unit.INSTANCE;
                });
    }

    @Override
    String serverScreenTitle() {
        return mMenuController.getMenuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }

    /**
     * A preview opened by a host app keeps the host's locale.
     */
    @Override
    boolean canChangeAppLocale() {
        // True only when the app id storage holds nothing; any stored id locks the locale.
        return !mMenuController.getAppIdStorage().isStored();
    }

    @Override
    List<String> currencyCodes() {
        // Codes come out in config order, so index i here is the position that toCurrencyId and
        // toSpinnerId map.
        List<String> codes = new ArrayList<>();
        for (Currency currency : currencies()) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    @Override
    int toCurrencyId(int initialCurrencyId, int selectedPosition) {
        List<Currency> currencies = currencies();
        // A negative or too-large position keeps initialCurrencyId; with three currencies,
        // position 1 gives the second currency's id and position 3 gives initialCurrencyId.
        return selectedPosition >= 0 && selectedPosition < currencies.size()
                ? currencies.get(selectedPosition).getId() : initialCurrencyId;
    }

    @Override
    int toSpinnerId(int currencyId) {
        List<Currency> currencies = currencies();
        // Linear search; if two currencies share an id, the first one's position wins.
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).getId() == currencyId) return i;
        }
        // An unknown id or an empty list falls back to position 0.
        return 0;
    }

    /**
     * The saved settings are kept on the device, where a signed-out user's currency and language
     * are read; a signed-in user's account is fetched again after the save, so the stored account
     * carries the new settings.
     */
    @Override
    void requestSaveAccountSettings(AccountSettings settings, String deviceId) {
        Timber.d("requestSaveAccountSettings");
        mMenuController.getMyAccountRepository().setSettings(settings, deviceId, getCoroutineContext(),
                () -> {
                    // Written before the branch, so the local copy is updated for signed-in and
                    // signed-out users alike.
                    storeSettings(settings);
                    if (mMenuController.getAccountManager().isAccountExist()) {
                        refreshAccount();
                    } else {
                        mView.onSaveAccountSuccess();
                    }
                    return Unit.INSTANCE;
                },
                (errorId, errorMsg) -> {
                    mView.onSaveAccountError(errorId, errorMsg);
                    return Unit.INSTANCE;
                });
    }

    private void storeSettings(AccountSettings settings) {
        // A new repository is opened for each save and closed straight after the add.
        AccountSettingsRepository repository = new AccountSettingsRepository();
        repository.add(settings);
        repository.close();
    }

    private void refreshAccount() {
        mMenuController.getMyAccountRepository().getAccount(getCoroutineContext(),
                account -> {
                    // Stored before the view hears of success, so anything reading the stored
                    // account afterwards sees the new settings.
                    mMenuController.getAccountManager().storeAccount(account);
                    mView.onSaveAccountSuccess();
                    return Unit.INSTANCE;
                },
                (errorId, errorMsg) -> {
                    // Here setSettings has already succeeded and the local copy is written, yet
                    // the view still receives a save error.
                    mView.onSaveAccountError(errorId, errorMsg);
                    return Unit.INSTANCE;
                });
    }
}
