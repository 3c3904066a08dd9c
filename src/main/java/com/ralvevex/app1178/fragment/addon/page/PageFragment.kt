/*
 * Shows a tab's sections as a paginated list. Once the view exists it builds a presenter and the
 * recycler, then asks for the first page with no last-section id. Each success replaces or appends
 * adapter items according to the pagination flag and keeps the latest response. That response
 * drives the bottom-scroll check and supplies the id used to request the next page. The isLoading
 * flag gates those requests and is cleared by either callback.
 */
package com.ralvevex.app1178.fragment.addon.page

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.BasePaginationListFragment
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app1178.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private lateinit var menuController: MenuController
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var presenter: PagePresenter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    private val sectionsRv by view<RecyclerView>(R.id.sections_recycler_view)

    /**
     * Blocks duplicate page requests while one is in flight; set in loadMoreItems, cleared on
     * success or failure.
     */
    private var isLoading = false
    private var tabId = 0

    companion object {
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment =
                PageFragment().apply {
                    arguments = Bundle().apply {
                        putInt(TAB_ITEM_ID_ARG, tabId)
                        putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before requestSectionList calls it, and the recycler is set up
        // before any result can reach the adapter.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        // tabId is stored so that loadMoreItems can reuse it. The arguments must have been set, as
        // newInstance does, or the !! throws.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        // A missing arguments bundle falls back to hiding sharing.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)

        sectionsRv.apply {
            adapter = sectionRecyclerAdapter
            layoutManager = sectionsRecyclerLayoutManager
            // This fragment is passed as the bottom-scroll listener, so isNeedToLoadMore and
            // loadMoreItems are the hooks the scroll listener uses.
            addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager,
                    this@PageFragment as RecyclerBottomScrolledListener.BottomScrolledListener))

            val sectionPadding = resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(sectionPadding))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        // isNeedToLoadMore and loadMoreItems read this latest response.
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    /**
     * More items load only when no request is pending, the last page hasn't been reached, the
     * latest page had items, and the final item is fully visible. For example, with 20 items,
     * position 19 fully visible gives 19 + 1 == 20.
     */
    override fun isNeedToLoadMore(): Boolean =
            !isLoading && !sectionsPaginationResponse.isLast && sectionsPaginationResponse.data.isNotEmpty() &&
                    (sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == sectionRecyclerAdapter.itemCount)

    override fun loadMoreItems() {
        isLoading = true
        // The id of the last section in the latest response acts as the cursor. Passing true makes
        // the adapter add the new items to the existing ones.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_page
}
