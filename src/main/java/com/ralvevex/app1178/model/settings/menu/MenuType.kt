/*
 * The menu layouts a MenuConfig declares in its menuType key.
 */
package com.ralvevex.app1178.model.settings.menu

enum class MenuType {
    ESSENTIAL,
    SUBSTANCE,
    VIOLET_DREAMS,
}
