/*
 * Robolectric tests that walk the shop once for each store template in FAMILIES. The template is
 * set on the stub server's shared store before each launch and reset after each test. Each step
 * waits until a matching view is shown under the window's decor view, then clicks that view or its
 * nearest clickable ancestor.
 */
package com.ralvevex.app1178.shop

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productlist.BaseProductListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShopTest {

    private val store = StubServer.store

    /**
     * Restores the default template so the next test does not start from this one's last family,
     * even after a failure.
     */
    @After
    fun resetFamily() = synchronized(store) { store.setTemplate("BLUEBERRY") }

    @Test
    fun browseCategoriesToProductDetailsInEachFamily() {
        for (family in FAMILIES) {
            synchronized(store) { store.setTemplate(family) }
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            openDrawerItem(menu, "Shop")
            tap(menu, "Clothes")
            tap(menu, "T-shirts")
            assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseProductListFragment })
            tap(menu, "Studio T-shirt")
            // While the title is not yet shown the let gives null, which is not equal to true, so
            // the wait keeps polling.
            assertTrue(family, AppDriver.waitUntil { shown(menu, R.id.product_title)?.let { (it as TextView).text == "Studio T-shirt" } == true })
        }
    }

    @Test
    fun addToCartThroughTheShoppingDialogInEachFamily() {
        for (family in FAMILIES) {
            synchronized(store) { store.setTemplate(family) }
            val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
            // Emptied first so the cart holds only the cap, whatever an earlier family left in it.
            menu.productCartManager.clear()
            addCapToCart(menu)
            assertEquals(family, listOf("Cap"), menu.productCartManager.cart().map { it.name })
        }
    }

    private companion object { val FAMILIES = listOf("BLUEBERRY", "SUBSTANCE", "VIOLET") }

    // ---- the user's steps ----

    private fun openProduct(menu: MenuActivity, category: String, product: String) {
        openDrawerItem(menu, "Shop")
        // Hats and T-shirts sit under Clothes and anything else under Food. For example, Hats with
        // Cap taps Shop, Clothes, Hats, Cap, while Food taps Shop, Food, then the product.
        tap(menu, if (category == "Hats" || category == "T-shirts") "Clothes" else "Food")
        if (category != "Food") tap(menu, category)
        tap(menu, product)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseProductDetailsFragment && shown(menu, R.id.add_to_car_button) != null })
    }

    private fun addCapToCart(menu: MenuActivity) {
        openProduct(menu, "Hats", "Cap")
        tapId(menu, R.id.add_to_car_button)
        // Looked up again on each poll, because the button sits in the first child fragment of the
        // current screen and only appears after the tap.
        val goToCart = { (screen(menu) as Fragment).childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.go_to_cart_btn) }
        assertTrue(AppDriver.waitUntil { goToCart() != null })
        goToCart()!!.performClick()
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseCartFragment && shown(menu, R.id.checkout) != null })
    }

    // ---- finding and touching views ----

    private fun screen(menu: MenuActivity): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    private fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())

    private fun shown(menu: MenuActivity, id: Int): View? = all(menu.window.decorView).firstOrNull { it.id == id && it.isShown }

    private fun waitFor(menu: MenuActivity, pred: (View) -> Boolean): View {
        var v: View? = null
        // Each poll stores its result in v, so after a successful wait v holds the matching view.
        assertTrue(AppDriver.waitUntil { all(menu.window.decorView).firstOrNull { it.isShown && pred(it) }.also { v = it } != null })
        return v!!
    }

    private fun waitText(menu: MenuActivity, text: String): View = waitFor(menu) { it is TextView && it.text.toString() == text }

    private fun click(view: View) {
        var v: View? = view
        // Text often sits inside a clickable row, so the click goes to the nearest ancestor with a
        // listener, or to the view itself if no ancestor has one.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: view).performClick()
        // The predicate never holds and the result is ignored, so this call serves only as a pause
        // of 300 before the next step.
        AppDriver.waitUntil(300) { false }
    }

    private fun tap(menu: MenuActivity, text: String) = click(waitText(menu, text))

    private fun tapId(menu: MenuActivity, id: Int) = click(waitFor(menu) { it.id == id })

    private fun openDrawerItem(menu: MenuActivity, text: String) = AppDriver.openDrawerItem(menu, text)
}
