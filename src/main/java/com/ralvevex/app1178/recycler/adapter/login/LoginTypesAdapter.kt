/*
 * Lists the available login types. Each row inflates item_social_login, and every holder gets the
 * same base contract and click callback. addAll replaces the whole list at once.
 */
package com.ralvevex.app1178.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.network.LoginTypeModel
import com.ralvevex.app1178.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = ArrayList<LoginTypeModel>()

    /**
     * Despite its name, the second parameter is the view type. It is unused, so all rows share one
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) =
            holder.bind(loginTypes[position])

    override fun getItemCount(): Int = loginTypes.size

    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }
}
