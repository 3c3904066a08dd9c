/*
 * A feed adapter whose only override of BaseFeedAdapter takes its template from the
 * MenuController's profile feed template.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController): BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.profileFeedTemplate
}
