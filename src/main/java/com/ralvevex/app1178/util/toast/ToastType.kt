/*
 * Picks the Toasty style used by showToast; each constant maps to one Toasty call.
 */
package com.ralvevex.app1178.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}
