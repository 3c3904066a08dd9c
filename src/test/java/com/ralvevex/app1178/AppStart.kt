package com.ralvevex.app1178

import com.ralvevex.app1178.activity.menu.MenuActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the launcher activity against the server replacement, on to the menu and its
 * home screen, with a PNG of each screen. `mvn test -Dtest=AppStart`.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val splash = AppDriver.launch()
        println("screen: " + AppDriver.screenshot(splash, "1-splash").absolutePath)
        val menu = AppDriver.next<MenuActivity>(splash)
        AppDriver.waitUntil(3000) { false }
        println("screen: " + AppDriver.screenshot(menu, "2-home").absolutePath)
    }
}
