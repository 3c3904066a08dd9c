/*
 * Shows configured popups as event dialogs when the user reaches a menu section, and cancels them
 * on the next navigation. updatePopups replaces the stored list. runPopupIfNeed cancels earlier
 * dialogs, maps the menu type to a trigger type and shows each popup whose trigger matches.
 * checkAnyTrigger shows the popups with the ANY trigger and cancels nothing first. Each builder
 * that is shown is kept in eventDialogBuilders so that cancelPreviousPopups can reach it.
 */
package com.ralvevex.app1178.util.popup

import android.app.Activity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.AppPopup
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.settings.TriggerType
import com.ralvevex.app1178.util.builder.EventDialogBuilder
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.openUrl

class PopupService(private val activity: Activity, private val menuController: MenuController) {

    private val popups: MutableList<AppPopup> = mutableListOf()
    /**
     * Builders are only ever added here, so each cancel pass calls cancelShow on every dialog
     * shown since this service was created.
     */
    private val eventDialogBuilders: MutableList<EventDialogBuilder> = mutableListOf()

    fun updatePopups(appPopups: List<AppPopup>) {
        popups.run {
            clear()
            addAll(appPopups)
        }
    }

    fun checkAnyTrigger() = performTriggeredSection(TriggerType.ANY)

    fun runPopupIfNeed(menuType: NavigationItem.MenuType) {
        cancelPreviousPopups()
        // Menu types that fall to the else branch show nothing, while MY_ACCOUNT maps to PROFILE
        // and ABOUT maps to ABOUT_US.
        when (menuType) {
            NavigationItem.MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            NavigationItem.MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            NavigationItem.MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            NavigationItem.MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            NavigationItem.MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            NavigationItem.MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            else -> {
            }
        }
    }

    private fun performTriggeredSection(triggerType: TriggerType) {
        val filteredPopups = getPopups(triggerType)
        if (!filteredPopups.isEmptyOrNullCollection()) {
            for (appPopup in filteredPopups) {
                val eventDialogBuilder = EventDialogBuilder(activity, menuController)
                        .setDescription(appPopup.description)
                        .setTitle(appPopup.title)
                        .setImage(appPopup.image)
                        .setDelay(appPopup.delay)

                // The action button is added only when both title and URL are present, and a click
                // cancels the dialog before it opens the URL.
                if (appPopup.buttonTitle != null && appPopup.url != null) {
                    eventDialogBuilder.setActionButton(appPopup.buttonTitle!!, appPopup.url!!) { dialog ->
                        dialog.cancel()
                        openUrl(activity, appPopup.url!!)
                    }
                }
                eventDialogBuilders.add(eventDialogBuilder)
                eventDialogBuilder.show()
            }
        }
    }

    /**
     * This returns a new list that is empty when no stored popup has the trigger, for example
     * before updatePopups is called.
     */
    private fun getPopups(triggerType: TriggerType): List<AppPopup> =
            popups.filter { it.trigger == triggerType }

    fun cancelPreviousPopups() {
        for (eventDialogBuilder in eventDialogBuilders)
            eventDialogBuilder.cancelShow()
    }
}
