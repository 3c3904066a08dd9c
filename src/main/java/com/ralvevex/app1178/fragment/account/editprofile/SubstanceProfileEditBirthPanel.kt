/*
 * Shows a bottom sheet with a horizontal list of text items and reports the position of the tapped
 * item. The caller sets the list with setData and a callback with setOnPanelItemClickListener
 * before the sheet is shown. When its view is created, the panel builds the RecyclerView and loads
 * the list from its arguments. A tap passes the adapter position to the callback and then closes
 * the sheet.
 */
package com.ralvevex.app1178.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app1178.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData by view<RecyclerView>(R.id.recycler_birth_data)

    /**
     * Must be set before any item is tapped, because the adapter's click lambda calls it
     * unguarded.
     */
    private lateinit var onPanelItemClickListener: (Int) -> Unit

    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter

    private var menuController: MenuController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // Reads the list that setData stored, so setData must run before the view is created or
        // the !! throws.
        val sequenceList = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(sequenceList)
    }

    private fun initRecyclerView(): RecyclerView {
        recyclerData.setHasFixedSize(true)

        val context = recyclerData.context
        recyclerData.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Forwards the tapped position to the caller first, then dismisses the sheet.
        recyclerAdapter = SubstanceProfileEditBirthAdapter { position ->
            onPanelItemClickListener(position)
            dismiss()
        }
        recyclerData.addItemDecoration(HorizontalSpaceItemDecoration(recyclerData.context))
        recyclerData.adapter = recyclerAdapter

        return recyclerData
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        // The list must be an ArrayList at runtime for this cast to succeed. Storing it in the
        // arguments bundle keeps it across fragment recreation.
        val args = Bundle().apply { putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>?) }
        arguments = args
    }

    companion object {

        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance() = SubstanceProfileEditBirthPanel()
    }
}
