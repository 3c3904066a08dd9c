/*
 * Declares the bulk of a visual template: layout and drawable ids as abstract properties, hooks
 * that style existing buttons, a checkbox and view backgrounds, and factories for account, events,
 * profile, history, addon, about and chat fragments and for their recycler view holders. A
 * subclass must supply every member, and callers get base types back, so they never name a
 * concrete class. Chat message holders come in mine and somebody variants; every mine factory
 * takes a ChatRoomAdapter.MessagesActionCallback and no somebody factory does.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app1178.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app1178.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app1178.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app1178.fragment.addon.BaseAddonFragment
import com.ralvevex.app1178.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app1178.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app1178.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app1178.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app1178.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app1178.fragment.events.list.BaseEventsFragment
import com.ralvevex.app1178.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app1178.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app1178.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app1178.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app1178.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app1178.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app1178.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app1178.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app1178.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app1178.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {

    @get:LayoutRes
    abstract val tabLayoutId: Int

    @get:LayoutRes
    abstract val scheduleLayoutId: Int

    @get:LayoutRes
    abstract val itemMultiSelectionLayoutId: Int

    @get:LayoutRes
    abstract val itemTextLinkLayoutId: Int

    @get:DrawableRes
    abstract val placeholderImage: Int

    @get:LayoutRes
    abstract val conversationItemLayoutId: Int

    /**
     * The only per-message layout id here is for somebody messages; mine messages get no matching
     * property.
     */
    @get:LayoutRes
    abstract val chatRoomSomebodyMessageLayoutId: Int

    @get:DrawableRes
    abstract val chatRoomMicroIcon: Int

    /**
     * Eight chat bubble backgrounds follow, four for mine messages and four for others, each set
     * named top, middle, bottom and single, so an implementation must supply all eight even if
     * some share one drawable.
     */
    @get:DrawableRes
    abstract val chatRoomMineTopBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomMineMiddleBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomMineBottomBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomMineSingleBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomOtherTopBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomOtherMiddleBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomOtherBottomBgDrawable: Int

    @get:DrawableRes
    abstract val chatRoomOtherSingleBgDrawable: Int

    @get:LayoutRes
    abstract val myWishListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentsListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentInfoStaffItemLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentInfoServiceItemLayoutId: Int

    @get:LayoutRes
    abstract val myPurchaseListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myFeedListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val purchaseInfoProductIngredientLayoutId: Int

    @get:LayoutRes
    abstract val chatRoomDateLayoutId: Int

    /**
     * Maps a category type code to an icon id; the return carries no resource annotation, so lint
     * does not check what kind of id it yields.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * Styling hooks take an already built widget plus the MenuController and change it in place,
     * returning nothing; the plain and stroke variants let an implementation style two kinds of
     * button differently.
     */
    abstract fun initButton(button: Button, menuController: MenuController)

    abstract fun initStrokeButton(button: Button, menuController: MenuController)

    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    /**
     * The login popup factory takes no listener, unlike the sign-up and web social login factories
     * below.
     */
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    /**
     * Unlike getSignInFragment in the login template, these two require a non-null
     * OnLoginCompletedListener.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment

    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment

    /**
     * Declared as a property, so each read goes through the getter; whether a fresh fragment is
     * built on every read is up to the implementation.
     */
    abstract val forgotPasswordFragment: BaseForgotPasswordFragment

    /**
     * Given the view and a BaseContract, an implementation decides what to load as that view's
     * background.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    abstract fun createEventsFragment(): BaseEventsFragment

    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment

    /**
     * Events are identified by a Long id, while every other factory here takes Int ids.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

    /**
     * Kotlin forbids overrides from redeclaring a default, so every implementation inherits
     * focusTab = 0, and createMyProfileFragment() with no argument passes 0.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment

    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    /**
     * Non-null here, while getMyWishListItemDecoration may return null, so only the wish list
     * caller must handle a template that adds no decoration.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration

    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment

    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    /**
     * Takes only the parent, while the other history list holder factories also receive a
     * MenuController.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup,
                                                          menuController: MenuController): BaseMyAppointmentListViewHolder

    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup,
                                                   menuController: MenuController): BaseMyWishListViewHolder

    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup,
                                                              menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    /**
     * Parameter order is MenuController then parent here and in the chat holder factories below,
     * the reverse of the history holder factories above.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController,
                                         parent: ViewGroup): BaseEventCalendarItemViewHolder

    abstract fun getItemSinglePageViewHolder(menuController: MenuController,
                                             parent: ViewGroup): BaseItemSinglePageViewHolder

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment

    /**
     * Receives the ChatConversationData of the conversation the room is built for.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    abstract fun createChatSearchFragment(): BaseChatSearchFragment

    /**
     * Mine holders also receive a MessagesActionCallback, passed as onMessageItemClicked; the
     * somebody holders take none, so they get no such callback.
     */
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController,
                                                 parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    abstract val chatSearchDelimiterLayoutId: Int

    abstract val chatSearchConversationItemLayoutId: Int

    abstract val chatSearchUserItemLayoutId: Int

    /**
     * Returns a Float and takes a Context, so an implementation can resolve the radius from
     * resources or display metrics.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController,
                                                   parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController,
                                              parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
                                             parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
                                                         parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    /**
     * Returns an Int with no resource annotation, computed from the MenuController, so lint does
     * not check what kind of value it is.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    /**
     * userPhoto is nullable, so an implementation must accept a message with no photo card as well
     * as one with it.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    @DrawableRes
    abstract fun getChatRoomMessageEditTextBackground(): Int

    @DrawableRes
    abstract fun getChatRoomAttachmentIcon(): Int

    @get:LayoutRes
    abstract val appDataLayoutId: Int

}
