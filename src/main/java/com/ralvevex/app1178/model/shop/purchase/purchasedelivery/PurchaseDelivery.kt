package com.ralvevex.app1178.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.account.AccountAddress
import kotlinx.android.parcel.Parcelize

/**
 * How a purchase reaches the client; address and shipment provider only for home delivery.
 */
@Parcelize
data class PurchaseDelivery(@SerializedName("deliveryType") var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED,
                            @SerializedName("address") var address: AccountAddress? = null,
                            @SerializedName("shipmentProviderId") var shipmentProviderId: Int? = null,
                            @SerializedName("deliveryInfo") var deliveryInfo: DeliveryInfo? = null) : Parcelable
