package com.ralvevex.app1178

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ralvevex.app1178.activity.splash.SplashActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Starts the app the way Android does and follows the screens it opens, as a user waits for them. */
object AppDriver {

    /**
     * Runs the main looper, its clock moving on as a device's would, until [done] holds, while the app's
     * calls reach the server on other threads.
     */
    fun waitUntil(timeoutMs: Long = 60000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The launcher activity, with the permissions it asks for granted by the user. */
    fun launch(): SplashActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** The activity that [from] starts next, created and shown as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, timeoutMs: Long = 60000): T {
        var intent: android.content.Intent? = null
        waitUntil(timeoutMs) { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertNotNull("no activity started from ${from.javaClass.simpleName}", intent)
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Writes what [activity] shows to target/screens/[name].png and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screens.dir", "target/screens"), "$name.png")
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
