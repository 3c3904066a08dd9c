package com.ralvevex.app1178.model.settings

import com.google.gson.annotations.SerializedName

data class NavigationItem(@SerializedName("type")
                          val type: MenuType,
                          @SerializedName("name")
                          val name: String,
                          @SerializedName("itemId")
                          val itemId: Int = 0) {

    /**
     * The order is the order of the drawer icon arrays, which are looked up by ordinal.
     */
    enum class MenuType {
        FEED,
        SHOP,
        MY_ACCOUNT,
        ABOUT,
        GALLERY,
        CHAT,
        MY_SETTINGS,
        BOOKING,
        EVENTS,
        TOURS,
        ADDONS,
    }
}
