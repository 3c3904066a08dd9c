/*
 * The visual templates AppStyle assigns to each screen, with BLUEBERRY as the default.
 */
package com.ralvevex.app1178.model.settings.appstyle

enum class TemplateType {
    BLUEBERRY,
    SUBSTANCE,
    VIOLET_DREAMS,
}
