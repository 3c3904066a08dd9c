/*
 * Declares the contract for the app's stored configuration: store takes a whole AppConfig,
 * disposeCache and isValid manage what is held, and the getters hand out its parts, from settings,
 * popups and booking to brand, style, schedule, terms, delivery providers and currencies.
 */
package com.ralvevex.app1178.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevex.app1178.model.about.SocialLink;
import com.ralvevex.app1178.model.about.TermsOfUse;
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule;
import com.ralvevex.app1178.model.settings.AppPopup;
import com.ralvevex.app1178.model.settings.AppSettings;
import com.ralvevex.app1178.model.settings.BookingConfig;
import com.ralvevex.app1178.model.settings.Currency;
import com.ralvevex.app1178.model.settings.appbrand.AppBrand;
import com.ralvevex.app1178.model.settings.appconfig.AppConfig;
import com.ralvevex.app1178.model.settings.appstyle.AppStyle;
import com.ralvevex.app1178.model.settings.appstyle.TimeFormat;
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider;

import java.util.List;

public interface AppConfigStorage {
    /**
     * Accepts only a non-null config, as its annotation states.
     */
    void store(@NonNull AppConfig appConfig);
    void disposeCache();
    boolean isValid();

    @NonNull AppSettings getAppSettings();
    @NonNull List<AppPopup> getAppPopups();
    boolean isAuthPopupEnable();
    boolean isKramerApp();
    boolean isPrivateApp();
    @NonNull BookingConfig getBookingConfig();
    @NonNull AppBrand getAppBrand();
    @NonNull TimeFormat getTimeFormat();

    @NonNull AppStyle getAppStyle();

    /**
     * The only getter marked Nullable, so callers must handle a missing shop schedule; every other
     * getter that returns an object is marked NonNull.
     */
    @Nullable ShopSchedule getShopSchedule();
    @NonNull List<SocialLink> getSocialLinks();
    @NonNull TermsOfUse getTermsOfUse();
    @NonNull String getTermsOfUserFileName();
    int getTimeOffset();

    @NonNull List<DeliveryProvider> getDeliveryProviders();
    @NonNull List<Currency> getAvailableCurrencies();
}
