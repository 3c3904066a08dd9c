/*
 * One section of app data: a title and logo resource, its text lines and its SectionType.
 */
package com.ralvevex.app1178.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppDataModel(@StringRes val sectionTitleId: Int,
                        @DrawableRes val sectionLogoId: Int,
                        val dataList: List<String>,
                        val sectionType: SectionType)
