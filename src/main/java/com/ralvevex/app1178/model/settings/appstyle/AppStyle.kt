/*
 * Gson model that chooses a visual template for the main, feed, shop, gallery and booking screens,
 * and a layout for the private login screen. Every parameter has a default, so Kotlin gives the
 * class a no-arg constructor. Gson uses that constructor, so a key that is missing keeps BLUEBERRY
 * or LOGIN_ONE.
 */
package com.ralvevex.app1178.model.settings.appstyle

import com.google.gson.annotations.SerializedName

data class AppStyle(@SerializedName("mainTemplateType")
                    val mainTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    @SerializedName("feedTemplateType")
                    val feedTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    @SerializedName("shopTemplateType")
                    val shopTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    @SerializedName("galleryTemplateType")
                    val galleryTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    @SerializedName("bookingTemplateType")
                    val bookingTemplateType: TemplateType = TemplateType.BLUEBERRY,
                    @SerializedName("loginTemplateType")
                    val loginTemplateType: PrivateLoginTemplateType = PrivateLoginTemplateType.LOGIN_ONE)
