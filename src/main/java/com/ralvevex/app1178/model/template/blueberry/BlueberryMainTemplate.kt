/*
 * Supplies one theme's concrete screens, list rows and resources to code written against
 * AbstractMainTemplate. It covers events, chat, account, profile, history, about and addon
 * screens. Each factory method builds a new fragment or RecyclerView holder on every call, and
 * each holder is inflated from a theme layout into the parent ViewGroup it is given. Each property
 * is a getter that returns a layout or drawable id on every read, so the class holds no state and
 * its members can be called in any order. Brand colouring comes from brandColor, read from the
 * passed MenuController or BaseContract at the moment a view is styled.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app1178.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app1178.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app1178.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app1178.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app1178.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app1178.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app1178.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app1178.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app1178.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app1178.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app1178.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app1178.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app1178.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app1178.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app1178.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app1178.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app1178.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app1178.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app1178.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app1178.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.extension.android.inflate
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.stylefactory.roundCheckbox

/**
 * Stateless theme implementation: it has no stored fields, and every override either creates an
 * object or returns a resource id, so one instance can serve every screen.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * The round drawable is set before colorizeButtons runs, so the colouring step receives the
     * button already carrying this theme's background; reversing the two calls would let
     * setBackgroundResource replace whatever the colouring did.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }
    
    /**
     * Leaves the button untouched, so stroke buttons keep the style their layout gives them;
     * menuController is not read.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        // nothing
    }

    override fun createEventsFragment(): BlueberryEventsFragment {
        return BlueberryEventsFragment.newInstance()
    }

    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment {
        return BlueberryEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment {
        return BlueberryEventCalendarFragment.newInstance()
    }

    /**
     * Inflates the theme's calendar row into the adapter's parent and hands the holder the
     * MenuController, which it can use for brand styling.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder {
        return BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)
    }

    override fun createEditProfileFragment(): BlueberryEditProfileFragment {
        return BlueberryEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment {
        return BlueberryChatHistoryFragment.newInstance()
    }

    override fun createChatSearchFragment(): BlueberryChatSearchFragment {
        return BlueberryChatSearchFragment.newInstance()
    }

    /**
     * The conversation passes straight through to newInstance; the fragment gets exactly the
     * ChatConversationData the caller supplied.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment {
        return BlueberryChatRoomFragment.newInstance(conversationData)
    }

    /**
     * Visibility follows isMineMsg directly: true shows the photo, false hides it. A null CardView
     * is skipped by the ?. call, so layouts without a photo view need no special case.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }

    /**
     * Own-message holders, this one and the image, audio, location, video and file variants,
     * receive the MessagesActionCallback; none of the "somebody" holders do, so only the user's
     * own messages can report actions through it.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder {
        return BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)
    }

    /**
     * getDimension converts the dimen resource into pixels for the current display. For example, a
     * 12dp value on a density 2.0 screen returns 24f, so the float is already scaled despite the
     * Dp suffix.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)
    }

    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleImageMessageViewHolder {
        return BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder {
        return BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder {
        return BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder {
        return BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder {
        return BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder {
        return BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)
    }

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleVideoMessageViewHolder {
        return BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder {
        return BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleFileMessageViewHolder {
        return BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder {
        return BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)
    }

    /**
     * Eight bubble backgrounds are split by sender (mine or other) and by four shapes: single,
     * top, middle and bottom. This class only maps each one to a drawable; nothing here chooses
     * among them.
     */
    override val chatRoomMineSingleBgDrawable : Int get() = R.drawable.chat_mine_single_msg_bg

    override val chatRoomMineTopBgDrawable : Int get() = R.drawable.chat_mine_top_msg_bg

    override val chatRoomMineMiddleBgDrawable : Int get() = R.drawable.chat_mine_middle_msg_bg

    override val chatRoomMineBottomBgDrawable : Int get() = R.drawable.chat_mine_bottom_msg_bg

    override val chatRoomOtherSingleBgDrawable : Int get() = R.drawable.chat_other_single_msg_bg

    override val chatRoomOtherTopBgDrawable : Int get() = R.drawable.chat_other_top_msg_bg

    override val chatRoomOtherMiddleBgDrawable : Int get() = R.drawable.chat_other_middle_msg_bg

    override val chatRoomOtherBottomBgDrawable : Int get() = R.drawable.chat_other_bottom_msg_bg

    /**
     * Drawable id for the attachment button in the chat input; it is a plain resource id and is
     * not tinted here.
     */
    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_plus_circle
    }

    override val chatRoomMicroIcon : Int get() = R.drawable.ic_record_mic

    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment {
        return BlueberryAboutUsFragment.newInstance(appId)
    }

    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment {
        return BlueberryAddonFragment.newInstance(itemId)
    }

    /**
     * Layout ids for text-link and multi-selection sections, inflated by whoever reads them.
     */
    override val itemTextLinkLayoutId : Int get() = R.layout.item_section_text_link_blueberry

    override val itemMultiSelectionLayoutId : Int get() = R.layout.item_multi_section_layout_blueberry

    /**
     * Same pattern as the chat holders: inflate the theme's single-page section row into parent,
     * then pass the MenuController along.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)
    }

    /**
     * The relative variant places drawables at start, top, end and bottom, so the brand-coloured
     * round checkbox appears at the end side: the right in left-to-right layouts and the left in
     * right-to-left ones. Passing null for the other three slots clears any drawables the view
     * already had there, and the intrinsic-bounds call sizes the checkbox to its own width and
     * height.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val context = checkedTextView.getContext()
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, roundCheckbox(context, menuController.brandColor), null)
    }

    /**
     * Row layouts for the service and staff entries of an appointment's detail screen.
     */
    override val myAppointmentInfoServiceItemLayoutId : Int get() = R.layout.item_my_appointment_info_service_blueberry

    override val myAppointmentInfoStaffItemLayoutId : Int get() = R.layout.item_my_appointment_info_staff_blueberry

    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog {
        return BlueberryUserDataInputDialog.newInstance()
    }

    /**
     * The listener is handed to the fragment so that a completed sign-up can be reported back to
     * the caller.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
        return BlueberrySignUpFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * Because this is a getter calling newInstance, every read creates a new fragment; reading it
     * twice yields two separate instances, so callers should keep the one they show.
     */
    override val forgotPasswordFragment : BlueberryForgotPasswordFragment get() = BlueberryForgotPasswordFragment.newInstance()

    /**
     * Returns the shared WebSocialLoginFragment type rather than a theme-specific subclass, still
     * passing the login listener through.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * Colours the view's background shape with the brand colour taken from BaseContract, not
     * MenuController, so it can be called wherever only a BaseContract is available.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is forwarded unchanged to the fragment's newInstance.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment {
        return BlueberryMyProfileFragment.newInstance(focusTab)
    }

    /**
     * The feed list and the wish list share this swipable layout, and the purchase and appointment
     * lists share the history recycler layout below, so editing either file affects both screens.
     */
    override val myFeedListFragmentLayoutId : Int get() = R.layout.fragment_swipable_layout_blueberry

    override val tabLayoutId : Int get() = R.layout.item_my_tab_category_blueberry

    /**
     * Accepts only category types 0 through 3 (posts, purchases, appointments, wishes). Any other
     * value, such as 4 or -1, throws IllegalArgumentException, so callers must not pass an
     * unlisted category.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment {
        return BlueberryUserProfileFragment.newInstance(userId)
    }
    
    /**
     * A new decoration is built from the context on each call; the feed list gets vertical spacing
     * here, while the wish list below gets none.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    /**
     * Unlike the other history holders, the purchase-list row receives no MenuController, only its
     * inflated view.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder {
        return BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))
    }

    override val myPurchaseListFragmentLayoutId : Int get() = R.layout.fragment_history_recycler_layout_blueberry

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
        return BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Product rows in a purchase's detail screen get the MenuController, and
     * purchaseInfoProductIngredientLayoutId below supplies the ingredient row layout for the same
     * screen.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder {
        return BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)
    }

    override val purchaseInfoProductIngredientLayoutId : Int get() = R.layout.item_purchase_info_ingredient_blueberry

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyAppointmentListViewHolder {
        return BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)
    }

    override val myAppointmentsListFragmentLayoutId : Int get() = R.layout.fragment_history_recycler_layout_blueberry

    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
        return BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override val myWishListFragmentLayoutId : Int get() = R.layout.fragment_swipable_layout_blueberry

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder {
        return BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)
    }

    /**
     * Nothing? is a subtype of every nullable type, so this satisfies the override while always
     * returning null, which leaves the wish list without an item decoration in this theme.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? {
        return null
    }

    /**
     * Layout for the app data block shown by the about screen.
     */
    override val appDataLayoutId : Int get() = R.layout.item_blueberry_about_data

    /**
     * chatSearchConversationItemLayoutId and conversationItemLayoutId return the same layout, so
     * search results and the conversation list share one row design.
     */
    override val chatSearchConversationItemLayoutId : Int get() = R.layout.item_blueberry_search_conversation
    
    override val conversationItemLayoutId : Int get() = R.layout.item_blueberry_search_conversation

    override val chatSearchUserItemLayoutId : Int get() = R.layout.item_search_user_blueberry

    /**
     * Drawable id used as this theme's placeholder image.
     */
    override val placeholderImage : Int get() = R.drawable.ic_blueberry_placeholder

    override val scheduleLayoutId : Int get() = R.layout.item_blueberry_schedule
    
    /**
     * Layout ids for the date separator and for incoming text messages in the chat room.
     */
    override val chatRoomDateLayoutId : Int get() = R.layout.item_chat_date_blueberry

    override val chatRoomSomebodyMessageLayoutId : Int get() = R.layout.item_somebody_message_blueberry

    /**
     * Always returns white, whatever the brand colour; menuController is not read.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return Color.WHITE
    }

    /**
     * Resources.ID_NULL, which is 0, means no resource, so this theme supplies no background id
     * for the chat message input.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return Resources.ID_NULL
    }

    /**
     * Layout for the delimiter rows in chat search results; the resource name is spelled
     * "delimeter" and must be referenced as written.
     */
    override val chatSearchDelimiterLayoutId : Int get() = R.layout.item_chat_search_delimeter_blueberry
}
