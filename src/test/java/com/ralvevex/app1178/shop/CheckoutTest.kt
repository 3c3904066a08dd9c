/*
 * Runs shopping journeys against the stub server's store. Most tests put the cap in an empty cart
 * through the shop menu, reach checkout from the cart, fill in or skip the contact details and
 * confirm, then check what the store holds: purchase, wish, message or answer. Several tests
 * repeat per template family by setting the template before start, and start records each menu
 * activity so that closeApp can unregister its fragments from the event bus. Purchase checks use a
 * copy of the newest stored purchase, taken once the count grows, and failure messages carry a
 * screenshot and the visible texts from seen.
 */
package com.ralvevex.app1178.shop

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.click
import com.ralvevex.app1178.AppDriver.openDrawerItem
import com.ralvevex.app1178.AppDriver.screen
import com.ralvevex.app1178.AppDriver.shown
import com.ralvevex.app1178.AppDriver.tap
import com.ralvevex.app1178.AppDriver.tapId
import com.ralvevex.app1178.AppDriver.waitUntil
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app1178.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app1178.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app1178.fragment.shop.WebPaymentFragment
import com.ralvevex.app1178.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.view.questions.SimpleQuestionView
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Wishlist, checkout (J20, J32) and my purchases, from the menu and the user's taps. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckoutTest {

    /**
     * The stub server's store; reads and writes here are wrapped in synchronized on it.
     */
    private val store = StubServer.store

    /**
     * Every menu activity this test started, including the recreated one in the rotation test, so
     * closeApp can reach their fragments.
     */
    private val menus = mutableListOf<MenuActivity>()

    /** The activities of a test stay resumed in the shared sandbox: their screens stop hearing the app's events, as a closed app's would. */
    @After
    fun closeApp() {
        synchronized(store) { store.setTemplate("BLUEBERRY") }
        // Only the fragments directly in each activity's support manager are checked, not their
        // children, and each is unregistered only if the default bus holds it.
        menus.flatMap { it.supportFragmentManager.fragments }.forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
    }

    /**
     * Launches the app and records the menu activity for closeApp.
     */
    private fun start(): MenuActivity = AppDriver.next<MenuActivity>(AppDriver.launch()).also { menus += it }

    @Test
    fun cashPurchaseWithHomeDeliveryInEachFamily() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE", "VIOLET")) {
            // The template is set before start, so each pass checks out in that family.
            synchronized(store) { store.setTemplate(family) }
            val menu = start()
            val checkout = checkoutCap(menu)
            fillContact(checkout)
            click(view(checkout, R.id.deliver_to_home_btn))
            // The provider list lives in the dialog fragment's own view.
            val providers = dialog<DeliveryProviderDialogFragment>(checkout).requireView().findViewById<RecyclerView>(R.id.recyclerView)
            click(AppDriver.all(providers).first { it is TextView && it.text == "Courier" })
            val countries = view(checkout, R.id.countries_spinner) as Spinner
            // Searches from index 1, skipping position 0, for the entry Canada; first throws if
            // there is none.
            countries.setSelection((1 until countries.adapter.count).first { countries.adapter.getItem(it) == "Canada" })
            edit(checkout, R.id.city_et, "Springfield")
            edit(checkout, R.id.address_et, "2 Elm Street")
            edit(checkout, R.id.zip_code_et, "12345")
            val p = confirm(menu, checkout, family)
            assertEquals(family, 14.0, p.get("price").asDouble, 0.001)       // Cap 12 less 25 %, plus the courier's 5
            assertEquals(5.0, p.get("shipmentPrice").asDouble, 0.001)
            // Cash with home delivery must be stored as paymentType 1.
            assertEquals(1, p.get("paymentType").asInt)
            // The Canada chosen in the spinner is stored as the country code CA.
            assertEquals("CA", p.getAsJsonObject("delivery").getAsJsonObject("address").get("country").asString)
            // After the purchase the app leaves checkout and the cart is emptied.
            assertTrue("$family: not home", waitUntil { screen(menu) !is BaseFinalizePurchaseFragment && menu.productCartManager.cart().isEmpty() })
        }
    }

    /** A delivery sheet open while the screen turns closes in the restored screen; opened again, it takes the choice. */
    @Test
    fun deliverySheetOpenAcrossARotationIsOpenedAgain() {
        val splash = AppDriver.launch()
        assertTrue(waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        // The menu activity is built through a controller, not through next, so that it can be
        // recreated below.
        val controller = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val checkout = checkoutCap(controller.get().also { menus += it })
        click(view(checkout, R.id.deliver_to_home_btn))
        dialog<DeliveryProviderDialogFragment>(checkout)
        // Recreating the activity with the sheet open stands for the screen turning.
        controller.recreate()
        val menu = controller.get().also { menus += it }
        assertTrue("no checkout", waitUntil { screen(menu) is BaseFinalizePurchaseFragment && shown(menu, R.id.deliver_to_home_btn) != null })
        val restored = screen(menu) as BaseFinalizePurchaseFragment
        // In the restored checkout the old sheet must be gone rather than left showing.
        assertTrue("sheet without listener", waitUntil { restored.childFragmentManager.fragments.none { it is DeliveryProviderDialogFragment } })
        click(view(restored, R.id.deliver_to_home_btn))
        val providers = dialog<DeliveryProviderDialogFragment>(restored).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        click(AppDriver.all(providers).first { it is TextView && it.text == "Courier" })
        // Tapping Courier must close the new sheet, which shows the choice reached the restored
        // checkout.
        assertTrue("not chosen", waitUntil { restored.childFragmentManager.fragments.none { it is DeliveryProviderDialogFragment } })
    }

    @Test
    fun wrongCouponIsRefusedAndARightOneLowersTheTotal() {
        val menu = start()
        val checkout = checkoutCap(menu)
        fillContact(checkout)
        click(view(checkout, R.id.enter_coupon))
        edit(checkout, R.id.promocode, "NOPE")
        click(view(checkout, R.id.confirm_button))
        // The wrong code must raise a toast and show no discount line.
        assertTrue(waitUntil { ShadowToast.shownToastCount() > 0 })
        assertFalse(view(checkout, R.id.discount_price_tv).isShown)
        edit(checkout, R.id.promocode, "CAP5")
        click(view(checkout, R.id.confirm_button))
        // Cap 12 less 25 % is 9. The CAP5 coupon takes 5 off, so the total reads $4.00, and the
        // stored purchase has price 4 and discount 5.
        assertTrue(waitUntil { (view(checkout, R.id.total_price_tv) as TextView).text == "$4.00" })
        val p = confirm(menu, checkout)
        assertEquals(4.0, p.get("price").asDouble, 0.001)
        assertEquals(5.0, p.get("discount").asDouble, 0.001)
    }

    @Test
    fun cardPaymentOpensTheStandInAndStaysUnpaid() {
        val menu = start()
        val checkout = checkoutCap(menu)
        fillContact(checkout)
        click(view(checkout, R.id.pay_card_btn))
        val p = confirm(menu, checkout)
        // A card checkout is stored with paymentType 0, unlike the 1 of cash.
        assertEquals(0, p.get("paymentType").asInt)
        assertTrue(waitUntil { screen(menu) is WebPaymentFragment })
        val web = screen(menu)!!.requireView().findViewById<WebView>(R.id.webView)
        // The web view must have loaded the fail address carrying this purchase's id.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("/fail?purchase=${p.get("id").asInt}"))
        // The purchase remains unpaid in the store.
        assertFalse(synchronized(store) { store.purchases.first { it.get("id") == p.get("id") }.get("isPaid").asBoolean })
    }

    @Test
    fun termsNotAgreedStopsThePurchase() {
        val menu = start()
        val checkout = checkoutCap(menu)
        // Contact details are filled in, but the terms box is left unticked.
        fillContact(checkout, agree = false)
        val before = synchronized(store) { store.purchases.size }
        click(view(checkout, R.id.checkout_btn))
        // The error text view must fill in, and after a further pause the purchase count must not
        // have changed.
        assertTrue(waitUntil { (view(checkout, R.id.tv_with_error_msg) as TextView).text.isNotEmpty() })
        waitUntil(1000) { false }
        assertEquals(before, synchronized(store) { store.purchases.size })
    }

    @Test
    fun signedInPurchaseAsksTheQuestionnaireAfter() {
        // The user has a phone and, from signedInMenu, a first and last name, so checkout can be
        // confirmed without fillContact.
        val (menu, uid) = signedInMenu(phone = "+15550111")
        val checkout = checkoutCap(menu)
        // The checkout form is prefilled with the signed-in user's first name.
        assertEquals("Shop", (view(checkout, R.id.first_name_et) as TextView).text.toString())
        click(view(checkout, R.id.agree_with_terms_cb))
        val p = confirm(menu, checkout)
        assertEquals(uid, p.get("userId").asInt)
        // The questionnaire dialog must appear after the purchase is stored.
        val questions = dialog<FeedbackDialogFragment>(checkout).dialog!!
        questions.findViewById<SimpleQuestionView>(R.id.simple_question_view).editText.setText("Quick service")
        // Two taps of Next move past the questions after the first before Done sends the answers.
        click(questions.findViewById(R.id.next_question_btn))
        click(questions.findViewById(R.id.next_question_btn))
        click(questions.findViewById(R.id.done_btn))
        // The stored answer must contain the typed text and carry this user's id.
        assertTrue(waitUntil { synchronized(store) { store.answers.any { it.toString().contains("Quick service") && it.get("userId").asInt == uid } } })
        assertTrue(waitUntil { screen(menu) !is BaseFinalizePurchaseFragment && menu.productCartManager.cart().isEmpty() })
    }

    @Test
    fun missingContactInfoIsAskedAtCheckout() {
        // A user with only an email and password, so name and phone are missing at checkout.
        val email = "contact-${System.nanoTime()}@example.com"
        synchronized(store) { store.signUp(email, "secret1", store.appId) }
        val menu = start()
        val checkout = checkoutCap(menu)
        click(view(checkout, R.id.log_in_btn))
        val login = dialog<BaseLoginDialogFragment>(checkout).dialog!!
        login.findViewById<EditText>(R.id.email_edit).setText(email)
        login.findViewById<EditText>(R.id.password_edit).setText("secret1")
        click(login.findViewById(R.id.login_button))
        // Signed in from the checkout's own dialog, the log-in button must disappear from the
        // checkout.
        assertTrue(waitUntil { menu.accountManager.isAccountExist() && !view(checkout, R.id.log_in_btn).isShown })
        fillContact(checkout)
        click(view(checkout, R.id.checkout_btn))
        val info = dialog<PersonalInfoSetterDialogFragment>(checkout).dialog!!
        // The signed-in user's email is not asked for again.
        assertFalse(info.findViewById<View>(R.id.email_block).isShown)
        click(info.findViewById(R.id.done))           // nothing typed yet: the dialog says what is missing
        assertNotNull(info.findViewById<EditText>(R.id.phone_edit).error)
        info.findViewById<EditText>(R.id.first_name_edit).setText("Ann")
        info.findViewById<EditText>(R.id.last_name_edit).setText("Smith")
        info.findViewById<EditText>(R.id.phone_edit).setText("+15550123")
        val before = synchronized(store) { store.purchases.size }
        click(info.findViewById(R.id.done))
        assertTrue(waitUntil { synchronized(store) { store.purchases.size > before } })
        synchronized(store) {
            assertEquals("+15550123", store.userByEmail(email)!!.get("phoneNumber").asString)
            // The new purchase belongs to the user who signed in, and the phone given in the
            // dialog is saved on that user.
            assertEquals(store.userByEmail(email)!!.get("id"), store.purchases.last().get("userId"))
        }
    }

    @Test
    fun googleSignInFromTheCheckoutDialogBringsTheCheckoutBack() {
        // Holds a Google account once, before every family's pass.
        AppDriver.holdSignedInGoogleAccount()
        for (family in FAMILIES) {
            synchronized(store) { store.setTemplate(family) }
            val menu = start()
            val checkout = checkoutCap(menu)
            click(view(checkout, R.id.log_in_btn))
            val login = dialog<BaseLoginDialogFragment>(checkout).dialog!!
            AppDriver.signInWithGoogle(menu, login, family)
            // The same checkout fragment instance must be back on screen, shown and signed in.
            val back = waitUntil { screen(menu) === checkout && checkout.view?.isShown == true && !view(checkout, R.id.log_in_btn).isShown }
            assertTrue(if (back) "" else "$family: checkout not back signed in: " + seen(menu), back)
            // Removes the account so the next family's checkout starts signed out.
            menu.accountManager.removeAccount()
        }
    }

    @Test
    fun wishFromDetailsShowsInTheWishlistInEachFamily() {
        for (family in FAMILIES) {
            synchronized(store) { store.setTemplate(family) }
            val (menu, uid) = signedInMenu()
            openCap(menu)
            tapId(menu, R.id.product_details_wish_btn)
            // The wish for product 2 must reach the store under this user's id.
            assertTrue(family, waitUntil { synchronized(store) { store.wishes.any { it.get("userId").asInt == uid && it.get("productId").asInt == 2 } } })
            tapId(menu, R.id.chat_btn)                                        // asks the business about the cap
            assertTrue(family, waitUntil { synchronized(store) { store.messages.any { it.get("ownerId").asInt == uid && it.get("body").asString.startsWith("Cap") } } })
            val later = start()                                               // the user comes back to the app later
            AppDriver.openMyAccount(later)
            // Allows up to five seconds for the Wishlist tab on the fresh launch, which shows the
            // wish survives a new start.
            val ok = waitUntil(5000) { AppDriver.all(later.window.decorView).any { it.isShown && it is TextView && it.text == "Wishlist" } }
            assertTrue(if (ok) "" else "$family: " + seen(later), ok)
            tap(later, "Wishlist")
            AppDriver.waitText(later, "Cap")
        }
    }

    @Test
    fun myPurchasesListAndDetailsInEachFamily() {
        for (family in FAMILIES) {
            synchronized(store) { store.setTemplate(family) }
            val (menu, uid) = signedInMenu()
            synchronized(store) {
                // Seeds a cash purchase of two caps directly in the store, without going through
                // checkout.
                store.purchase(store.user(uid), JsonParser().parse(
                        """{"orderProducts": [{"productId": 2, "quantity": 2}], "delivery": {"deliveryType": "1"}, "paymentType": 1}""").asJsonObject)
            }
            AppDriver.openMyAccount(menu)
            tap(menu, "Purchases")
            val list = AppDriver.waitFor(menu) { it.id == R.id.recycler && it is RecyclerView && it.adapter?.itemCount == 1 } as RecyclerView
            click(list.getChildAt(0))
            assertTrue(family, waitUntil { screen(menu) is BaseMyPurchaseInfoFragment })
            // Two caps at 9 each (12 less 25 %) make the $18.00 total.
            assertTrue(family, waitUntil { (shown(menu, R.id.purchase_total_price) as? TextView)?.text == "$18.00" })
            AppDriver.waitText(menu, "Cap")
        }
    }

    /**
     * The three template families the per-family tests loop over.
     */
    private companion object { val FAMILIES = listOf("BLUEBERRY", "SUBSTANCE", "VIOLET") }

    // ---- the user's steps ----

    private fun openCap(menu: MenuActivity) {
        openDrawerItem(menu, "Shop")
        tap(menu, "Clothes")
        tap(menu, "Hats")
        tap(menu, "Cap")
        assertTrue(waitUntil { screen(menu) is BaseProductDetailsFragment && shown(menu, R.id.add_to_car_button) != null })
    }

    /** Puts the cap in an empty cart and goes from the cart to the checkout. */
    private fun checkoutCap(menu: MenuActivity): BaseFinalizePurchaseFragment {
        // Clears the cart first, so the checkout holds only the one cap added below.
        menu.productCartManager.clear()
        openCap(menu)
        tapId(menu, R.id.add_to_car_button)
        // Looks for go_to_cart_btn in the first child fragment of the current screen. It is a
        // lambda, so each poll looks again.
        val goToCart = { (screen(menu) as Fragment).childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.go_to_cart_btn) }
        assertTrue("no shopping dialog", waitUntil { goToCart() != null })
        goToCart()!!.performClick()
        assertTrue("no cart", waitUntil { screen(menu) is BaseCartFragment && shown(menu, R.id.checkout) != null })
        tapId(menu, R.id.checkout)
        assertTrue("no checkout", waitUntil { screen(menu) is BaseFinalizePurchaseFragment && shown(menu, R.id.checkout_btn) != null })
        return screen(menu) as BaseFinalizePurchaseFragment
    }

    private fun fillContact(checkout: Fragment, agree: Boolean = true) {
        edit(checkout, R.id.phone_et, "+15550123")
        edit(checkout, R.id.first_name_et, "Ann")
        edit(checkout, R.id.last_name_et, "Smith")
        edit(checkout, R.id.email_et, "ann@example.com")
        if (agree) click(view(checkout, R.id.agree_with_terms_cb))
    }

    /** Taps the confirm button and returns the purchase the server then holds. */
    private fun confirm(menu: MenuActivity, checkout: Fragment, family: String = ""): JsonObject {
        // Counts purchases before the tap, so a purchase only counts as stored once the count
        // grows.
        val before = synchronized(store) { store.purchases.size }
        click(view(checkout, R.id.checkout_btn))
        val stored = waitUntil { synchronized(store) { store.purchases.size > before } }
        assertTrue(if (stored) "" else "$family no purchase stored: " + seen(menu), stored)
        // The newest purchase is copied with deepCopy while the lock is held, so later store
        // changes do not alter what the test asserts on.
        return synchronized(store) { store.purchases.last().deepCopy() }
    }

    /** A user with a name, signed in the way the sign-in screen does it. */
    private fun signedInMenu(phone: String? = null): Pair<MenuActivity, Int> {
        val menu = start()
        // The lambda sets the signed-in user's names and, when given, the phone.
        val uid = AppDriver.signIn(menu, "shop") {
            it.addProperty("firstName", "Shop"); it.addProperty("lastName", "Tester"); phone?.let { p -> it.addProperty("phoneNumber", p) }
        }
        return menu to uid
    }

    // ---- finding and touching views ----

    private fun seen(menu: MenuActivity): String {
        // Saves a screenshot named with the nanosecond clock, so each call writes its own file.
        AppDriver.screenshot(menu, "checkout-" + System.nanoTime())
        val all = AppDriver.all(menu.window.decorView)
        // Reports the latest toast, every TextInputLayout error, the current screen's class, and
        // all shown texts joined by bars, cut to 1500 characters.
        return "toast=${ShadowToast.getTextOfLatestToast()} errors=" + all.filterIsInstance<TextInputLayout>().mapNotNull { it.error }.joinToString() +
                " screen=${screen(menu)?.javaClass?.simpleName} shown=" + all.filter { it is TextView && it.isShown }.map { (it as TextView).text }.joinToString("|").take(1500)
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun view(f: Fragment, id: Int): View = f.requireView().findViewById(id)

    private fun edit(f: Fragment, id: Int, text: String) = (view(f, id) as EditText).setText(text)

    private inline fun <reified T : DialogFragment> dialog(parent: Fragment): T {
        var d: T? = null
        // Only a dialog of type T in the parent's child manager whose dialog is showing counts.
        assertTrue("no ${T::class.java.simpleName}", waitUntil { parent.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }.also { d = it } != null })
        return d!!
    }
}
