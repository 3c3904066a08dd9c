/*
 * Holds the server's switches for prices, the shop, booking, albums, payment methods, delivery,
 * purchase feedback, comments and feed posting, along with the payment providers, the share
 * configuration and a shared URL. Gson fills the private fields by reflection from the keys named
 * in the annotations. The class offers only getters, so an instance is read-only once parsed. A
 * key missing from the JSON leaves the Java default: false for a flag, 0 for the cancellation time
 * and null for an object.
 */
package com.ralvevex.app1178.model.settings;

import com.google.gson.annotations.SerializedName;
import com.ralvevex.app1178.model.shop.purchase.PaymentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A Java model because Kotlin callers use both property syntax and getters
 * ({@code shareConfig} / {@code getShareConfig()}).
 */
public class AppSettings {
    @SerializedName("isPricesHidden")
    private boolean isPricesHidden;
    @SerializedName("isShopAvailable")
    private boolean isShopAvailable;
    @SerializedName("isShopAvailableAllTime")
    private boolean isShopAvailableAllTime;
    @SerializedName("isShopAsCatalog")
    private boolean isShopAsCatalog;
    @SerializedName("isBookingAvailable")
    private boolean isBookingAvailable;
    @SerializedName("isAlbumsOnlyShown")
    private boolean isAlbumsOnlyShown;
    @SerializedName("isCashPaymentAvailable")
    private boolean isCashPaymentAvailable;
    @SerializedName("isCreditCardPaymentAvailable")
    private boolean isCreditCardPaymentAvailable;
    @SerializedName("isDeliveryPaymentAvailable")
    private boolean isDeliveryPaymentAvailable;
    @SerializedName("isPickFromStoreAvailable")
    private boolean isPickFromStoreAvailable;
    @SerializedName("hasPurchaseFeedback")
    private boolean hasPurchaseFeedback;
    @SerializedName("hideCommentsAndLikes")
    private boolean hideCommentsAndLikes;
    @SerializedName("canUserPostFeed")
    private boolean canUserPostFeed;
    @SerializedName("bookingCancellationTimeMs")
    private long bookingCancellationTimeMs;
    /**
     * Starts as an empty list, so an absent key gives no providers rather than null. An explicit
     * JSON null still replaces it with null.
     */
    @SerializedName("paymentProviders")
    private List<PaymentProvider> paymentProviders = new ArrayList<>();
    /**
     * Null when the response has no shareConfig entry, so callers must check for that before
     * reading the app or the feed pattern.
     */
    @SerializedName("shareConfig")
    private ShareConfig shareConfig;
    @SerializedName("sharedUrl")
    private String sharedUrl;

    public boolean isPricesHidden() {
        return isPricesHidden;
    }

    public boolean isShopAvailable() {
        return isShopAvailable;
    }

    public boolean isShopAvailableAllTime() {
        return isShopAvailableAllTime;
    }

    public boolean isShopAsCatalog() {
        return isShopAsCatalog;
    }

    public boolean isBookingAvailable() {
        return isBookingAvailable;
    }

    public boolean isAlbumsOnlyShown() {
        return isAlbumsOnlyShown;
    }

    public boolean isCashPaymentAvailable() {
        return isCashPaymentAvailable;
    }

    public boolean isCreditCardPaymentAvailable() {
        return isCreditCardPaymentAvailable;
    }

    public boolean isDeliveryPaymentAvailable() {
        return isDeliveryPaymentAvailable;
    }

    public boolean isPickFromStoreAvailable() {
        return isPickFromStoreAvailable;
    }

    public boolean getHasPurchaseFeedback() {
        return hasPurchaseFeedback;
    }

    public boolean getHideCommentsAndLikes() {
        return hideCommentsAndLikes;
    }

    public boolean getCanUserPostFeed() {
        return canUserPostFeed;
    }

    public long getBookingCancellationTimeMs() {
        return bookingCancellationTimeMs;
    }

    /**
     * Returns the parsed list itself, not a copy, so any change a caller makes is seen by every
     * later reader of these settings.
     */
    public List<PaymentProvider> getPaymentProviders() {
        return paymentProviders;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }
}
