package com.ralvevex.app1178.util.extension

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.recycler.util.getValidCurrency

/**
 * The currency prices are shown in: the user's one when the app offers it, else the first offered.
 */
fun MenuController.currentCurrency(): Currency = getValidCurrency()
