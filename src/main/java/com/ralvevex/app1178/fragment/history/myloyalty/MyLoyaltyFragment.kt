/*
 * Shows the user's loyalty entries in a recycler inside a card. onAttach takes the host as
 * MenuController, and onViewCreated then builds the list, creates the presenter and asks it for
 * data. Results arrive through onLoyaltyReceived, which shows or hides the whole card. The
 * presenter field is set only in onViewCreated, so getPresenter called earlier throws
 * UninitializedPropertyAccessException.
 */
package com.ralvevex.app1178.fragment.history.myloyalty

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.account.MyLoyaltyModel
import com.ralvevex.app1178.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    
    private lateinit var presenter: MyLoyaltyContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter
    
    override fun getPresenter(): MyLoyaltyContract.Presenter {
        return presenter
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting context does not implement MenuController.
        menuController = context  as MenuController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot lets the container supply layout params without adding
        // the view twice.
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The !! assertion throws if the context is null.
        val drawable = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(drawable))
        recycler.layoutManager = LinearLayoutManager(getActivity())
        // The adapter is set up before the presenter is created, so an immediate callback finds it
        // ready.
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter
        
        // A new presenter is built each time the view is created.
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }
    
    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // An empty list hides the card but leaves the adapter's previous items in place.
        if(loyalties.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            card.setVisible(false)
        }
    }
    
    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }
}
