/*
 * Routes every screen change inside the menu activity, swapping fragments in the main frame layout
 * or starting separate activities for full-screen media, policies and image galleries. Most
 * go-methods build a fragment from one of the menu controller's templates and pass it to
 * replaceFragment, which closes the side menu, skips the change if a fragment with the same tag is
 * already visible, and commits the replacement. Drawer selections are wrapped in runnables that
 * may be parked in pendingFragmentRunnable until onMenuClosed fires, so the swap happens after the
 * menu animation. Back-stack changes call back into updateMenuState, which turns the action-bar
 * drawer toggle on or off for the fragment now shown. Notification intents and chat or
 * unauthorized events arrive from outside and are turned into the same go-methods.
 */
package com.ralvevex.app1178.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app1178.activity.FullscreenImageActivity
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.activity.menu.NavigationController
import com.ralvevex.app1178.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app1178.flow.about.policies.PoliciesActivity
import com.ralvevex.app1178.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app1178.fragment.account.MyAccountFragment
import com.ralvevex.app1178.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app1178.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app1178.fragment.addon.BaseAddonFragment
import com.ralvevex.app1178.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app1178.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app1178.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app1178.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app1178.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app1178.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app1178.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app1178.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app1178.fragment.comments.BaseCommentsFragment
import com.ralvevex.app1178.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app1178.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app1178.fragment.events.list.BaseEventsFragment
import com.ralvevex.app1178.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app1178.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app1178.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app1178.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app1178.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app1178.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app1178.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app1178.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app1178.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app1178.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app1178.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app1178.fragment.shop.WebPaymentFragment
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app1178.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app1178.model.account.usermodel.User
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.chat.ChatInitialMessage
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app1178.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app1178.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.clearCookies
import com.ralvevex.app1178.util.compareTag
import com.ralvevex.app1178.util.listener.OnBackPressListener
import com.ralvevex.app1178.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Acts as the navigation controller, the fragment manager's back-stack listener and the action
 * bar's menu-closed listener. The activity must also implement MenuController, because the
 * constructor casts it. createActionBarController is stored, not called, until initActionBar
 * supplies a toolbar.
 */
class NavigationControllerImpl(
        val activity: MenuActivity,
        private val sideMenu: SideMenu,
        private val createActionBarController: (toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController)
    : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * Stays null until initActionBar runs, so any updateMenuState before then changes only the
     * options menu, not the drawer toggle.
     */
    private var actionBarController: BaseActionBarController? = null

    /**
     * Shared-element transition inflated once in init and reused for every profile and gallery
     * transition.
     */
    private val fragmentTransition: Transition
    /**
     * Return-direction transition, used only by replaceFragmentWithTransitionForGallery.
     */
    private val fragmentBackTransition: Transition

    /**
     * Unchecked cast: a MenuActivity that does not implement MenuController fails here during
     * construction.
     */
    private val menuController = activity as MenuController

    /**
     * Last fragment handed to replaceFragment. Transition-based navigation and back-stack pops
     * leave it unchanged, so it may differ from the fragment on screen.
     */
    private var currentFragment: Fragment? = null

    /**
     * At most one deferred drawer navigation. A second drawer choice made before the menu closes
     * overwrites the first, so only the latest one runs.
     */
    private var pendingFragmentRunnable: Runnable? = null

    private val fragmentManager: FragmentManager

    /**
     * Order matters: the transitions are read from resources before any navigation can use them,
     * and the back-stack listener is registered before any fragment is committed, so every later
     * change reaches updateMenuState.
     */
    init {
        fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
        fragmentBackTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)
        fragmentManager = activity.supportFragmentManager
        fragmentManager.addOnBackStackChangedListener(this)
        // Hands the stored popup configuration to the popup service now, so the runPopupIfNeed
        // calls made by later navigation have it.
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Must be called once the toolbar exists. This object is passed as the OnMenuClosedListener,
     * which is how onMenuClosed gets called.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    // CHAT ///////////////////////////////////////////////////////////////////////

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        // Support chat room titled with the localized SUPPORT string. A null initialMessage opens
        // the room with no prefilled message.
        val data: ChatConversationData = chatRoomWithAdmin(activity.getString(R.string.SUPPORT), initialMessage)
        // Every chat-room variant shares one tag, so while any chat room is visible, opening
        // another is skipped by the existence check.
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data) as Fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment() as Fragment, true, BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        // Same route as the User overload below; only the conversation data built by
        // initialChatRoomWithUser differs.
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(initialChatRoomWithUser(user)) as Fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(initialChatRoomWithUser(user)) as Fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        // Opens a room for a conversation that already exists. Notification taps also come here,
        // after conversion from a ChatMessage.
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(existedChatRoomWithUser(conversation, "Support")) as Fragment, true, BaseChatRoomFragment.TAG, true)
    }

    /**
     * Called when a chat message arrives.
     */
    fun onChatMessageReceived() {
        val currentFragment: Fragment? = fragmentManager.findFragmentById(R.id.mainFrameLayout)
        // Chat history, search and room screens are skipped; only other screens post the event,
        // which asks the menu adapter to refresh, for example to show a new unread marker.
        if (currentFragment !is BaseChatHistoryFragment && currentFragment !is BaseChatSearchFragment
                && currentFragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Clears the unread mark only when the chat room is actually shown.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment: Fragment? = fragmentManager.findFragmentById(R.id.mainFrameLayout)
        if (currentFragment is BaseChatRoomFragment) {
            // A null conversationId still posts the refresh event; only the unread removal is
            // skipped.
            conversationId?.let { id ->
                menuController.unreadMessagesConfig.removeUnreadChat(id)
            }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    // NOTIFICATIONS ///////////////////////////////////////////////////////////////////////

    fun handleNotificationIntent(intent: Intent?) {
        // A missing intent, or one with no extras, is ignored, so a plain launch intent causes no
        // navigation.
        if (intent == null || intent.extras == null) {
            return
        }
        val extras: Bundle = intent.extras!!
        // The key and default must match createNotificationExtras. Without the type extra the
        // value is -1, which sends the intent to action-based handling.
        val type: Int = extras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
        Timber.d("handleNotificationIntent, type=$type, data=${extras.getString(NOTIFICATION_DATA)}, id=${extras.getString(NOTIFICATION_ID)}")
        // Maps type codes to screens: type 5 goes to goMyBookings, type 7 to goFeed. A type
        // outside the listed values, for example 9, matches no branch and nothing happens.
        when (type) {
            NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
            0, 1, 2, 3 -> goMyPurchases()
            4, 5, 6, 8 -> goMyBookings()
            7 -> goFeed()
        }
    }

    /**
     * Only the chat-opened action is handled; any other action is logged and ignored.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                // The cast to non-null ChatMessage throws if the extra is missing or of another
                // Parcelable type, so the sender must always attach it for this action.
                val chatMessage = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                goExistedChatRoom(chatMessage.fromMessage())
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }

    private fun goFeed() {
        Timber.d("goFeed()")
        // Opening the feed from a notification also gives the popup service a chance to show its
        // feed popup, as the drawer route does.
        replaceFragment(menuController.feedTemplate.createFeedFragment() as Fragment, true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(NavigationItem.MenuType.FEED)
    }

    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        // Purchases and bookings open the same my-profile fragment, created with a different
        // integer argument, under the same tag. While my-profile is visible, either call is
        // skipped even if the other argument is showing.
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1) as Fragment,
                true, BaseMyProfileFragment.TAG, true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2) as Fragment,
                true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment() as Fragment,
                true, BaseCartFragment.TAG, true)
    }

    /**
     * Called when the server rejects the session.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val currentFragment: Fragment? = fragmentManager.findFragmentById(R.id.mainFrameLayout)
        if (currentFragment != null) {
            // A fragment without a tag is compared as an empty string.
            val fragmentTag: String = currentFragment.tag ?: ""
            val fragmentsToPop: Array<String> = arrayOf(MyAccountFragment.TAG, BaseMyProfileFragment.TAG,
                    BaseUserProfileFragment.TAG, BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG,
                    BaseBookingCategoryFragment.TAG, BaseBookingCalendarFragment.TAG, BaseEventCalendarFragment.TAG)
            // If the current screen needs a logged-in user, it is popped first, so going back from
            // the login screen does not return to it.
            if (compareTag(fragmentTag, *fragmentsToPop)) {
                fragmentManager.popBackStack()
            }
        }
        // Always runs, whether or not a fragment was popped.
        goLoginSignIn()
    }

    // MAIN ////////////////////////////////////////////////////////////////

    override fun goHomePage() {
        Timber.d("goHomePage")
        // Skipped when the activity is below STARTED, so fragment transactions are never queued
        // while stopped.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // Rebuilds the options menu for the root screen.
        activity.invalidateOptionsMenu()

        // popBackStack only queues one asynchronous pop per call, so calling it count times clears
        // the stack. With 3 entries, three pops leave only the root fragment, which was committed
        // without a back-stack entry.
        val count: Int = fragmentManager.backStackEntryCount
        for (i in 0 until count) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")

        // Opens a separate activity; the fragment stack is untouched.
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    override fun goProfile(profileId: Int) {
        // Null when no user is logged in; then every profileId opens the other-user profile.
        val mId: Int? = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $mId")

        // Comparing with the logged-in id sends the user to their own editable profile, for
        // example profileId 42 with loggedUserId 42, instead of the public one.
        if (mId != null && profileId == mId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment() as Fragment,
                    true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId) as Fragment,
                    true, BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Same decision as goProfile, but the userPhoto view animates into the new screen as a shared
     * element.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val mId: Int? = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $mId")

        if (mId != null && profileId == mId) {
            replaceFragmentWithTransition(menuController.mainTemplate.createMyProfileFragment() as Fragment,
                    BaseMyProfileFragment.TAG, userPhoto)
        } else {
            replaceFragmentWithTransition(menuController.mainTemplate.createUserProfileFragment(profileId) as Fragment,
                    BaseUserProfileFragment.TAG, userPhoto)
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment() as Fragment, true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        // Built directly rather than through a template.
        replaceFragment(SubstanceChangePasswordFragment.newInstance() as Fragment, true, SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        // The after-login variants reuse MyAccountFragment's tag, so they are skipped while any
        // MyAccountFragment instance is visible.
        replaceFragment(MyAccountFragment.newEditProfileInstance() as Fragment, true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance() as Fragment, true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance() as Fragment, true, MyAccountFragment.TAG, true)
    }

    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        // With a stored token, the session is logged out before the login screen opens. Without
        // one, the sign-in screen opens.
        if (menuController.accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance() as Fragment, true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance() as Fragment, true, MyAccountFragment.TAG, true)
        }
    }

    override fun goLogOut() {
        Timber.d("goLogOut")
        // Clears cookies first, then asks the menu controller to unregister the device token. No
        // navigation happens here.
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    // FEED ////////////////////////////////////////////////////////////////

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment() as Fragment, true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        // New and edit post share a tag, so opening the editor while the new-post screen is
        // visible does nothing.
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed) as Fragment, true, BaseNewPostFragment.TAG, true)
    }

    // COMMENTS ///////////////////////////////////////////////////////////////

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel) as Fragment, true, BaseCommentsFragment.TAG, true)
    }

    /**
     * Same comments tag as the feed overload, but the fragment comes from the gallery template.
     */
    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem) as Fragment, true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId) as Fragment, true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId) as Fragment, true, FeedLikesFragment.TAG, true)
    }

    // GALLERY ///////////////////////////////////////////////////////////////////

    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")

        // Starts the image download before the full-screen activity opens, so it can show the
        // image sooner.
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)

        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")

        // imageName may be null here, for example a video without a preview; it is passed straight
        // to the downloader and the player activity.
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)

        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    // SHOP ///////////////////////////////////////////////////////////////////////

    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")

        // takeIf yields the category only when it has subcategories; otherwise null, which falls
        // through to the product list.
        val subCategory: ShopCategoryModel? = category.takeIf { it.isAnySubCategory() }
        subCategory?.let {
            // The tag is suffixed with the category id, so nested levels get different tags, for
            // example the base tag plus 12 and plus 15. That lets a child level open while its
            // parent is still visible; with a shared tag, the existence check would block it.
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category) as Fragment,
                    true, BaseShopCategoriesFragment.TAG + category.id, true)
            return
        }

        replaceFragment(menuController.shopTemplate.createProductListFragment(category) as Fragment,
                true, BaseProductListFragment.TAG, true)
    }

    /**
     * Top-level categories use the bare tag, without an id suffix.
     */
    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment() as Fragment, true, BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList) as Fragment, true, BaseAboutProductFragment.TAG, true)
    }

    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")

        // toMutableList copies the list, so the gallery does not get the caller's list object
        // itself.
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files.toMutableList(), position)
        // With a shared image, the activity starts with transition options built from it; with
        // null, it starts plainly. startActivity returns Unit, so the elvis branch runs only when
        // sharedImage is null.
        sharedImage?.let { activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage)) }
                ?: activity.startActivity(intent)
    }

    override fun goProductDetails(id: Int) {
        // Passing false for checkIfExist lets a product-details screen open from another visible
        // product-details screen, stacking both.
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id) as Fragment,
                true, BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product) as Fragment,
                true, BlueberryIngredientsListFragment.TAG, true)
    }

    override fun goFinalize() {
        Timber.d("goFinalize")
        // The finalize screen gets the cart as it is at this moment, read from the cart manager.
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()) as Fragment,
                true, BaseFinalizePurchaseFragment.TAG, true)
    }

    /**
     * fromShop is passed through unchanged to the payment fragment.
     */
    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop) as Fragment, true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop) as Fragment, true, WebPaymentApprovedFragment.TAG, true)
    }

    // GALLERY ///////////////////////////////////////////////////////////////////

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album) as Fragment,
                true, BaseGalleryFilesFragment.TAG, true)
    }

    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        // Copies the items into a mutable list for the pager and animates the tapped thumbnail
        // into it.
        replaceFragmentWithTransitionForGallery(menuController.galleryTemplate.createGalleryPagerFragment(items.toMutableList(), position) as Fragment,
                BaseGalleryPagerFragment.TAG, sharedImage)
    }

    // BOOKING /////////////////////////////////////////////////////////////////////////

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        // Appointment and purchase info screens are keyed by id but share one tag per type, so a
        // second id is skipped while the first is visible.
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id) as Fragment,
                true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id) as Fragment,
                true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName) as Fragment,
                true, BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService) as Fragment,
                true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    /**
     * The service id, category name, description and chosen add-on ids are passed to the calendar
     * fragment as they are.
     */
    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds) as Fragment,
                true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId) as Fragment,
                true, BaseBookingConfirmFragment.TAG, true)
    }

    // EVENTS ///////////////////////////////////////////////////////////////////////

    override fun goEventDetails(eventId: Long?) {
        // eventId must not be null: the !! in the log line throws before any navigation.
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId) as Fragment,
                true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment() as Fragment,
                true, BaseEventCalendarFragment.TAG, true)
    }

    // RATE DIALOGUE //////////////////////////////////////////////////////////////////

    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        // The counter goes up on every call, even when the app is already rated.
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        // The dialog shows only when the user has not rated and the counter has reached its
        // threshold.
        if (marketingPopupConfig.isRated || !marketingPopupConfig.isCounterForRateReached) {
            return
        }
        RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor).show()
    }

    // DRAWER ///////////////////////////////////////////////////////////////////////

    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            NavigationItem.MenuType.FEED -> Runnable {
                openDrawerFragment(menuController.feedTemplate.createFeedFragment() as Fragment, addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.SHOP -> Runnable {
                openDrawerFragment(menuController.shopTemplate.createCategoriesFragment() as Fragment, addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment() as Fragment, addToBackStack, BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.ABOUT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId) as Fragment, addToBackStack, BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.GALLERY -> Runnable {
                // A settings flag picks between the album list and a flat file list; a null album
                // means files not tied to one album.
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(), addToBackStack, BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null) as Fragment, addToBackStack, BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.CHAT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment() as Fragment, addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.BOOKING -> Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment() as Fragment, addToBackStack, BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.EVENTS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment() as Fragment, addToBackStack, BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            NavigationItem.MenuType.ADDONS -> Runnable {
                // itemId is used only by the add-on branch, to choose which add-on to show.
                openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId) as Fragment, addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }

            // TOURS has no screen here; asking for it throws, so callers must not offer it.
            NavigationItem.MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    /**
     * Addresses the choice between a back-stack entry and a plain swap.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            // Replaced once the side menu has closed, see onMenuClosed
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            // Closing the menu triggers onMenuClosed, which runs the parked runnable.
            sideMenu.setMenuOpen(false)
        } else {
            // Runs at once, with no back-stack entry and no existence check, so it always replaces
            // whatever is shown.
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Uses the same chain as the hardware back key. The Boolean result is dropped, so if nothing
     * handles back, nothing happens.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Runs at most once per parked navigation: the runnable is cleared after it runs, so a later
     * menu close with nothing parked does nothing.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        pendingFragmentRunnable?.run()
        pendingFragmentRunnable = null
    }

    // UTILS ///////////////////////////////////////////////////////////////////

    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        // The menu closes even when the change is then skipped.
        sideMenu.setMenuOpen(false)
        // With checkIfExist true, repeated taps on the same target are ignored while its fragment
        // is visible.
        if (checkIfExist && isFragmentExist(tag)) {
            return
        }

        currentFragment = fragment
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            // The back-stack entry uses the fragment tag as its name.
            transaction.addToBackStack(tag)
        }
        // commitAllowingStateLoss lets the change commit even after the activity has saved its
        // state, for example while handling a notification intent.
        transaction.replace(R.id.mainFrameLayout, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Always adds a back-stack entry and always runs the existence check; currentFragment is not
     * updated.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        // The menu has already been told to close before this early return.
        if (isFragmentExist(tag)) return

        // The incoming fragment gets the shared-element transition both ways and fades for the
        // rest of its content.
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition

        // setReorderingAllowed lets the fragment manager optimise the transaction, which
        // shared-element transitions between fragments rely on.
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.mainFrameLayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Differs from replaceFragmentWithTransition in also setting the outgoing fragment's
     * transitions and using the back transition for the pager's enter and return.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) return

        // The outgoing side is taken from currentFragment, not from the fragment manager; when it
        // is null, only the incoming fragment is configured.
        currentFragment?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }

        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition

        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.mainFrameLayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Returns true when something handled back; false tells the activity to use its default
     * behaviour.
     */
    fun onBackPressed(): Boolean {
        // An open side menu takes priority: the first back press only closes it.
        if (sideMenu.isMenuOpen()) {
            sideMenu.setMenuOpen(false)
            return true
        }
        val fragment: Fragment? = fragmentManager.findFragmentById(R.id.mainFrameLayout)
        // The shown fragment can consume back itself, for example to close its own overlay, before
        // any pop.
        if ((fragment is OnBackPressListener) && fragment.onBackPressed()) {
            return true
        }
        // With entries on the stack, one is popped; with zero, false is returned so the activity
        // can finish.
        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Tells whether a fragment with this tag is already on screen.
     */
    private fun isFragmentExist(tag: String): Boolean {
        // findFragmentByTag can also return a fragment that is only in the back stack; only a
        // visible one counts as existing.
        fragmentManager.findFragmentByTag(tag)?.let {
            // Add-on fragments never count, so a different add-on item can replace the one shown
            // under the same tag.
            if (it !is BaseAddonFragment && it.isVisible) {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                return true
            }
        }
        return false
    }

    /**
     * Called after every push or pop, including the pops from goHomePage and
     * onUnauthorizedReceived.
     */
    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")

        updateMenuState()
    }

    /**
     * Fragments that do not implement OnDrawerOptionEnabled leave the drawer toggle and options
     * menu as they were.
     */
    fun updateMenuState() {
        val fragment: Fragment? = fragmentManager.findFragmentById(R.id.mainFrameLayout)
        if (fragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            // Each screen decides whether the drawer toggle shows, and the options menu is rebuilt
            // to match.
            if (fragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    companion object {
        private val TAG: String = NavigationControllerImpl::class.java.simpleName

        /**
         * Bundle keys shared by createNotificationExtras and handleNotificationIntent.
         */
        private val NOTIFICATION_DATA: String = "NOTIFICATION_DATA"
        private val NOTIFICATION_ID: String = "NOTIFICATION_ID"
        private val NOTIFICATION_TYPE_EXTRA: String = "NOTIFICATION_TYPE_EXTRA"

        /**
         * Marks that no type code was given. createNotificationExtras should not be passed -1
         * unless chat-action handling is wanted.
         */
        private val NOTIFICATION_TYPE_DEFAULT_VALUE: Int = -1

        /**
         * Builds extras that handleNotificationIntent can read back. Null data or id is stored as
         * null; only the type drives navigation, while data and id are just logged.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }
}
