/*
 * Layout of an add-on page: a single page or tabs.
 */
package com.ralvevex.app1178.model.addon

enum class PageType {
    ONE_PAGE,
    TABS,
}
