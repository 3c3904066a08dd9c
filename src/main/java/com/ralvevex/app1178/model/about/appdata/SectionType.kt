/*
 * The kinds of section an AppDataModel can hold.
 */
package com.ralvevex.app1178.model.about.appdata

enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL,
}
