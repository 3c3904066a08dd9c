/*
 * Chat search screen variant with its own layout and a custom toolbar. Title changes go to that
 * toolbar, which is set up with the menu controller and the standard toolbar before the base
 * fragment's view setup runs.
 */
package com.ralvevex.app1178.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_search_substance
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super, so the custom toolbar is configured before the base class's view
        // logic.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }

    }

}
