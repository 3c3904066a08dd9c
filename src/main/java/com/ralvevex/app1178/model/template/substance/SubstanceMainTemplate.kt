/*
 * Supplies the Substance look for screens that ask an AbstractMainTemplate for their parts:
 * buttons and backgrounds are styled in place, and fragments, dialogs, view holders, item
 * decorations, layout ids and drawable ids are returned on request. Callers pass in a
 * MenuController or BaseContract whenever brand colors or gradients are needed, and the template
 * reads them at call time instead of storing them. The class holds no fields, so each answer
 * depends only on its arguments, the app resources and the factories it calls. Every property has
 * a custom getter that runs again on each read, and getters that build objects hand out a new
 * instance each time.
 */
package com.ralvevex.app1178.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app1178.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app1178.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app1178.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app1178.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app1178.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app1178.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app1178.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app1178.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app1178.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app1178.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app1178.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app1178.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app1178.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app1178.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app1178.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app1178.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app1178.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app1178.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app1178.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app1178.util.extension.android.inflate
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg

/**
 * Every member here is an override, so the set of parts this template can supply is fixed by
 * AbstractMainTemplate; a new screen part has to be declared there before it can be given a
 * Substance variant here.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Replaces the button's whole background with the brand-gradient drawable from
     * substanceButtonBg, so any background set in XML is discarded; the text color is left
     * unchanged, unlike in initStrokeButton.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * The stroke variant also uses the brand gradient, but its text color is the fixed
     * text_color_primary_substance resource, resolved through ContextCompat so older platform
     * versions resolve it the same way.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * The itemId is passed straight to the fragment factory without any check, so an invalid id
     * reaches the fragment unchanged.
     */
    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment {
        return SubstanceAddonFragment.newInstance(itemId)
    }

    /**
     * The holder wraps a view made from item_single_page_section_substance under parent, and
     * menuController is handed to it unchanged.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)
    }

    /**
     * A get() property, so the id is produced again on each read; the value is a constant resource
     * id.
     */
    override val tabLayoutId : Int get() = R.layout.item_my_tab_category_substance

    /**
     * Returns -1 for every categoryType and ignores the argument, so this template gives no icon
     * resource id for any tab category.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    /**
     * The four arguments are left, top, right and bottom drawable ids, where 0 means none, so only
     * the right side gets selector_share_button, drawn at its intrinsic size; menuController is
     * not used.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    override fun createEventsFragment(): SubstanceEventsFragment {
        return SubstanceEventsFragment.newInstance()
    }

    /**
     * The event id is forwarded as a Long to the details fragment factory without validation.
     */
    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment {
        return SubstanceEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment {
        return SubstanceEventCalendarFragment.newInstance()
    }

    /**
     * Builds the calendar cell holder from item_event_calendar_substance and passes menuController
     * into it.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }

    /**
     * Drawable id shown where an image is not yet available or missing in Substance screens.
     */
    override val placeholderImage : Int get() = R.drawable.ic_substance_placeholder

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment {
        return SubstanceChatHistoryFragment.newInstance()
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment {
        return SubstanceChatSearchFragment.newInstance()
    }

    /**
     * The conversation data object is passed through to the chat room fragment factory as is.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    /**
     * All four of the user's own bubble positions (top, middle, bottom, single) return the same
     * drawable, so a run of consecutive own messages looks the same wherever a message falls in
     * the run.
     */
    override val chatRoomMineTopBgDrawable : Int get() = R.drawable.chat_mine_msg_bg_substance

    override val chatRoomMineMiddleBgDrawable : Int get() = R.drawable.chat_mine_msg_bg_substance

    override val chatRoomMineBottomBgDrawable : Int get() = R.drawable.chat_mine_msg_bg_substance

    override val chatRoomMineSingleBgDrawable : Int get() = R.drawable.chat_mine_msg_bg_substance

    /**
     * The other side's bubbles likewise share one drawable across top, single, middle and bottom
     * positions.
     */
    override val chatRoomOtherTopBgDrawable : Int get() = R.drawable.chat_other_msg_bg_substance

    override val chatRoomOtherSingleBgDrawable : Int get() = R.drawable.chat_other_msg_bg_substance

    override val chatRoomOtherMiddleBgDrawable : Int get() = R.drawable.chat_other_msg_bg_substance

    override val chatRoomOtherBottomBgDrawable : Int get() = R.drawable.chat_other_msg_bg_substance

    /**
     * The color is read from menuController each time it is called, so it follows the current
     * brandColor instead of a cached value.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    override val chatRoomSomebodyMessageLayoutId : Int get() = R.layout.item_somebody_message_substance

    override val chatSearchUserItemLayoutId : Int get() = R.layout.item_search_user_substance

    /**
     * Uses the same layout id as conversationItemLayoutId further down, so changing one layout
     * file affects both lists.
     */
    override val chatSearchConversationItemLayoutId : Int get() = R.layout.item_substance_search_conversation

    override val chatSearchDelimiterLayoutId : Int get() = R.layout.item_chat_search_delimeter_substance

    /**
     * Shows the photo for both sides: isMineMsg is ignored, and a null photo view makes the call a
     * no-op through the safe call.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(true)
    }

    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    override val chatRoomMicroIcon : Int get() = R.drawable.ic_microphone_substance

    /**
     * Returns the drawable id under its existing resource name, ic_attachment_subsance.
     */
    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    override val chatRoomDateLayoutId : Int get() = R.layout.item_chat_date_substance

    /**
     * Only the "my" message holders in this template receive the MessagesActionCallback; the
     * "somebody" holders are built with the view and menuController only.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Resources.getDimension returns pixels already scaled for the screen, not dp, so a 12dp
     * dimension on a density-2.0 display comes back as 24f.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Each "my" media holder pairs its own Substance layout with the shared callback; the matching
     * "somebody" holder below uses a separate layout and no callback.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)
    }

    /**
     * Audio messages follow the same pairing: own audio gets the click callback, incoming audio
     * does not.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)
    }

    /**
     * Location holders follow the same split, with separate layouts for own and incoming location
     * messages.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)
    }

    /**
     * Video holders keep the same split between an own layout with callback and an incoming layout
     * without.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)
    }

    /**
     * File holders complete the set, with the same split between own and incoming layouts and
     * callback use.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)
    }

    /**
     * Layout id for the app-data section used by this template.
     */
    override val appDataLayoutId : Int get() = R.layout.item_substance_about_data

    override val itemMultiSelectionLayoutId : Int get() = R.layout.item_multi_section_layout_substance

    override val itemTextLinkLayoutId : Int get() = R.layout.item_section_text_link_substance

    /**
     * The appId is forwarded to the about-us fragment factory as is.
     */
    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment {
        return SubstanceAboutUsFragment.newInstance(appId)
    }

    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    /**
     * The listener is handed to the sign-up fragment at creation, so the caller chooses what runs
     * after sign-up finishes.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * The getter calls newInstance on every read, so reading forgotPasswordFragment twice gives
     * two distinct fragments; keep the reference if the same instance is needed later.
     */
    override val forgotPasswordFragment : SubstanceForgotPasswordFragment get() = SubstanceForgotPasswordFragment.newInstance()

    /**
     * The web social login fragment is not a Substance-specific class, so its look is not changed
     * by this template beyond the listener passed in.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * Takes no arguments, so anything the login dialog needs has to come from elsewhere.
     */
    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Reads the gradient from BaseContract instead of MenuController, draws it top-left to
     * bottom-right, and passes background_social_login as an extra drawable; the view's previous
     * background is replaced.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient,
                GradientDrawable.Orientation.TL_BR, R.drawable.background_social_login)
    }

    /**
     * focusTab is passed to the profile fragment factory without a range check.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    /**
     * ContextCompat.getDrawable can return null, and the result is passed to the decorator without
     * a check; the feed uses its own Substance divider drawable.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider))
    }

    /**
     * Unlike the other history holders, the purchase list holder is built from the inflated view
     * only, with no menuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        return SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))
    }

    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Product rows inside a purchase get menuController, while the purchase list rows above do
     * not.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        return SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)
    }

    override val purchaseInfoProductIngredientLayoutId : Int get() = R.layout.item_purchase_info_ingredient_substance

    /**
     * Appointment rows are built from item_my_appointment_substance with menuController passed in.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        return SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)
    }

    /**
     * The appointment id is forwarded to the info fragment factory unchanged.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override val myAppointmentInfoStaffItemLayoutId : Int get() = R.layout.item_my_appointment_info_staff_substance

    override val myAppointmentInfoServiceItemLayoutId : Int get() = R.layout.item_my_appointment_info_service_substance

    /**
     * Same layout id as chatSearchConversationItemLayoutId.
     */
    override val conversationItemLayoutId : Int get() = R.layout.item_substance_search_conversation

    override val scheduleLayoutId : Int get() = R.layout.item_substance_schedule

    /**
     * The return type allows null, but this override always returns a decorator, using the profile
     * line divider rather than the feed divider.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))
    }

    /**
     * Wish list rows are built from item_my_wish_substance with menuController passed in.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        return SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)
    }

    override val myFeedListFragmentLayoutId : Int get() = R.layout.fragment_profile_feed_layout_substance

    override val myWishListFragmentLayoutId : Int get() = R.layout.fragment_my_wish_substance

    /**
     * Appointments and purchases share fragment_history_recycler_layout_substance, so an edit to
     * that layout changes both history screens.
     */
    override val myAppointmentsListFragmentLayoutId : Int get() = R.layout.fragment_history_recycler_layout_substance

    override val myPurchaseListFragmentLayoutId : Int get() = R.layout.fragment_history_recycler_layout_substance
}
