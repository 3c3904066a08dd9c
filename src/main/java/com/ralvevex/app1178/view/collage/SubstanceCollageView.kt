/*
 * Shows attachments in a horizontal, snapping carousel with a pager indicator. The constructor
 * sizes each item from the screen width and connects the adapter, a start-aligned snap helper and
 * the indicator to one RecyclerView. When scrolling stops, the first fully visible position is
 * sent to both the adapter and the indicator, so the two stay in step.
 */
package com.ralvevex.app1178.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.serverattachment.ServerAttachment
import com.ralvevex.app1178.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app1178.util.GravityStartSnapHelper
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)

    private val recyclerAdapter: GalleryScrollAdapter

    init {
        View.inflate(context, R.layout.substance_collage_layout, this)

        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Each item takes 65% of the screen width
        val itemWidth = screenWidth * 65 / 100
        recyclerAdapter = GalleryScrollAdapter(itemWidth)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        val snapHelper = GravityStartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        // The cast gets back the LinearLayoutManager set above, which the listener needs for
        // position lookups.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Position is read only once scrolling is idle, after any snap has finished, not
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns RecyclerView.NO_POSITION (-1) when no item is fully on screen, and
                    // that value is passed on unchanged.
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    )
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // The indicator and the adapter are both reset before the new list is set, so each starts
        // the new data from a cleared state.
        pagerIndicator.resetState()
        with(recyclerAdapter) {
            resetState()
            setAttachments(attachments)
        }
    }
}
