/*
 * Shows the user's notifications in a recycler inside a card. On attach, the host context is taken
 * as the MenuController. Once the view exists, the fragment sets up the recycler and adapter,
 * builds its presenter and asks it for the list. The view callback then either fills the adapter
 * or hides the card, so the adapter must exist before any result arrives.
 */
package com.ralvevex.app1178.fragment.history.mynotification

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
import com.ralvevex.app1178.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app1178.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card: CardView by view(R.id.card)

    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    override fun getPresenter(): MyNotificationContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException
        // on attach.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val context = recycler.context
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)
        // The divider decoration is added in every onViewCreated, so a recreated view gets a fresh
        // recycler with one decoration.
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        recycler.layoutManager = LinearLayoutManager(context)

        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // The presenter is built only after the adapter is assigned, because
        // onNotificationReceived writes into recyclerAdapter, and getPresenter would throw on the
        // uninitialized lateinit before this line.
        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list hides the whole card and leaves the adapter's earlier rows untouched
        // rather than clearing them.
        if (notifications.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setNotification(notifications)
        } else {
            card.setVisible(false)
        }
    }

    companion object {
        fun newInstance() = MyNotificationFragment()
    }
}
