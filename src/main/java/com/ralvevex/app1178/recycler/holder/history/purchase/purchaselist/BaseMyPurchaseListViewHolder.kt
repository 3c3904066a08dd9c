/*
 * Binds one purchase row's date and status, choosing the status text and color from a numeric
 * code. Subclasses supply the four status colors and fill the protected ID and price views.
 * Subclasses override bind and, as @CallSuper marks, must call super so the date and status are
 * set before their own fields.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)

    /**
     * Status 2, for example, sets statusDeliveredColor and the DELIVERED string. A status outside
     * 0 to 3 matches no branch, so the view keeps whatever text and color it already had.
     */
    @CallSuper
    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)
        // Status codes: 0 new, 1 in progress, 2 delivered, 3 returned
        when (model.status) {
            0 -> {
                statusView.setTextColor(statusNewColor)
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(statusInProgressColor)
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(statusDeliveredColor)
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(statusReturnedColor)
                statusView.setText(R.string.RETURNED)
            }
        }
    }

    /**
     * These colors are read only inside bind, after the subclass constructor has set its
     * overrides; reading them during base construction would give 0.
     */
    @get:ColorInt
    protected abstract val statusNewColor: Int

    @get:ColorInt
    protected abstract val statusInProgressColor: Int

    @get:ColorInt
    protected abstract val statusDeliveredColor: Int

    @get:ColorInt
    protected abstract val statusReturnedColor: Int
}
