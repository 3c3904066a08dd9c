/*
 * Declares each navigation step the menu host can take, across profile, settings, login, gallery,
 * feed, chat, shop, booking and payment screens. Callers pass only the data a destination needs,
 * such as ids, models or a shared ImageView. The implementing host decides how each screen is
 * reached.
 */
package com.ralvevex.app1178.activity.menu

import android.widget.ImageView

import com.ralvevex.app1178.model.account.usermodel.User
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.booking.bookingservice.BookingService
import com.ralvevex.app1178.model.chat.ChatInitialMessage
import com.ralvevex.app1178.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app1178.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.gallery.Album
import com.ralvevex.app1178.model.gallery.albumfile.AlbumFile
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

interface NavigationController {

    fun goEditProfileAfterLogin()
    
    fun goMySettingsAfterLogin()
    
    fun goLoginSignIn()
    
    fun goBack()
    
    fun goHomePage()

    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goEditProfile()

    fun goMySettings()

    fun goChangePassword()

    fun goLogOut()

    fun goGalleryAlbum(album: Album)

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * Unlike the other image calls, sharedImage is nullable here, so callers may pass no source
     * view.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    /**
     * Overloaded: comments can be opened either for a feed post or for a gallery AlbumFile.
     */
    fun goComments(feedModel: FeedModel)

    fun goComments(galleryItem: AlbumFile)

    fun goFeedLikes(feedId: Int)

    fun goProfile(profileId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goFeedReport(feedId: Int)

    fun goNewPost()

    fun goEditPost(feed: FeedModel)

    fun goPdfView(pdfFileName: String, title: String)

    fun goWebPaymentApproved(fromShop: Boolean)

    fun goWebPayment(url: String, fromShop: Boolean)

    fun goShopCategory()

    /**
     * Returns a Runnable for a drawer entry, selected by menu type and item id, instead of
     * navigating at once; the caller decides when to run it.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    /**
     * Overloaded: a chat room can be started from a User or from a NewUserConversationModel, while
     * goExistedChatRoom takes a conversation that already exists.
     */
    fun goInitialChatRoom(user: User)

    fun goChatSearch()

    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goShopCategory(category: ShopCategoryModel)

    fun goProductDetails(id: Int)

    fun attemptShowRateDialog()

    fun goEventsCalendar()

    fun goSubProducts(product: ProductModel)

    fun goAdminChatRoom()

    fun goAppointmentInfo(id: Int)

    fun goPurchaseInfo(id: Int)

    fun goMyCart()

    /**
     * eventId is nullable, so callers may open event details without an id.
     */
    fun goEventDetails(eventId: Long?)

    fun goAboutProduct(aboutProductModelList: List<Description>)
    
    fun goBookingServices(categoryId: Int, categoryName: String)

    /**
     * Carries the service id, the category name, the description and the chosen additional service
     * ids into the calendar step.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goFinalize()

    /**
     * Overloads goAdminChatRoom with an optional opening message; null is accepted.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)
}
