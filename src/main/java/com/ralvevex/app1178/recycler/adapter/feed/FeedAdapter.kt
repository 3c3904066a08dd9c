/*
 * Concrete feed adapter that takes its row template from the menu controller, which the base class
 * reads during its own construction.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(context: Context, menuController: MenuController)
    : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate
}
