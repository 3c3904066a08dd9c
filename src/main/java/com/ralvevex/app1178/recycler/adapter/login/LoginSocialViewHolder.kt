/*
 * Binds one social-login option to an image button. The background shows whether the option is
 * active, the icon is downloaded from its path, and a tap passes the model to the listener that
 * the adapter supplies.
 */
package com.ralvevex.app1178.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.network.LoginTypeModel
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View,
                            private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        // The background is chosen on every bind. Active options use the main template's styling,
        // and inactive ones are tinted with the inactive colour.
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)

        socialLoginIv.setOnClickListener {
            listener(loginTypesModel)
        }
    }

    private fun loadBackground(active: Boolean) {
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        // The placeholder drawable is passed to the downloader along with the icon path.
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
