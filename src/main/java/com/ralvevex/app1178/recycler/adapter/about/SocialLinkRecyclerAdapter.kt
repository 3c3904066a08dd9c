/*
 * Lists SocialLink entries, each shown in an item_social_link row whose holder gets the
 * BaseContract passed to this adapter. addAll replaces the whole list and triggers a full redraw.
 * getItemCount follows the stored list's size.
 */
package com.ralvevex.app1178.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.about.SocialLink
import com.ralvevex.app1178.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = mutableListOf<SocialLink>()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * The second argument is RecyclerView's view type despite its name. It is unused here because
     * every row inflates item_social_link.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        return ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int = socialLinks.size
}
