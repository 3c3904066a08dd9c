/*
 * The two layouts AppStyle can choose for the private login screen.
 */
package com.ralvevex.app1178.model.settings.appstyle

enum class PrivateLoginTemplateType {
    LOGIN_ONE,
    LOGIN_TWO,
}
