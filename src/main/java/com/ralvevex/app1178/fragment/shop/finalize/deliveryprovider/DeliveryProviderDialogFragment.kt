/*
 * Shows a bottom sheet that lists delivery providers and reports the one the user picks through a
 * callback. newInstance stores the list in the arguments and the callback on the instance.
 * onCreate then takes the hosting activity as the MenuController. onViewCreated fills a
 * RecyclerView from those arguments. The adapter is built lazily from both the controller and the
 * callback, so it can only be read after onCreate and once the callback is set.
 */
package com.ralvevex.app1178.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app1178.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    companion object {

        val TAG = DeliveryProviderDialogFragment::class.java.simpleName

        /**
         * Bundle key shared by setUpFragment (which writes the list) and initRecycler (which reads
         * it), so both must go through this constant.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            return DeliveryProviderDialogFragment().apply { this.setUpFragment(deliveryProviders, listener) }
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit

    /**
     * Built on first read, which comes from initRecycler. Reading it before onCreate, or on an
     * instance without a listener, throws UninitializedPropertyAccessException, because both
     * lateinit fields are passed to the constructor.
     */
    val recyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the sheet is hosted by any activity other than
        // MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A sheet that the system restored (e.g. after a rotation) has no listener: it closes, and
        // the user opens it again from the checkout.
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        initRecycler()
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { this.dismiss() }
    }

    private fun initRecycler() {
        // This is null when the arguments are absent; orEmpty below then yields an empty list, so
        // the sheet shows no rows instead of failing.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)

        val layoutManager = LinearLayoutManager(this.context)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(LineDividerItemDecorator(
            ContextCompat.getDrawable(
                recyclerView.context,
                R.drawable.recycler_payment_methods_divider_violet
            )
        ))

        // Filled only after the adapter is attached to the RecyclerView, so the rows appear on the
        // first layout pass.
        recyclerAdapter.addAll(deliveryProviders.orEmpty())
    }

    /**
     * Only newInstance calls this. The provider list goes into arguments, but the listener is kept
     * only on this instance, so a sheet the system restores closes itself.
     */
    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                              listener: (DeliveryProvider) -> Unit) {
        this.onSelectDeliveryProviderListener = listener
        arguments = Bundle().apply { putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders) }
    }
}
