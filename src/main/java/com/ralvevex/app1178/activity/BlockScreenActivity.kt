/*
 * start launches this screen as the new root of a new task. Clearing the task removes the app's
 * earlier activities, so none of them sit behind it.
 */
package com.ralvevex.app1178.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app1178.R
import timber.log.Timber

/**
 * Shown instead of the app when the server reports it blocked; back leaves the app.
 */
class BlockScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_block_screen)
    }

    override fun onBackPressed() {
        // Finishes this activity and those below it with the same affinity. Back therefore exits
        // instead of returning to any screen.
        finishAffinity()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BlockScreenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
