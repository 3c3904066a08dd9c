/*
 * Blueberry version of the user data dialog: its own layout, and a Done button colorized with the
 * brand color from menuController, which is set in onAttach before styleDoneButton runs.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter

import android.widget.Button
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.colorizeButtons

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    override fun getLayoutRes() = R.layout.dialog_user_data_input_blueberry

    override fun styleDoneButton(doneBtn: Button) {
        colorizeButtons(menuController.brandColor, doneBtn)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryUserDataInputDialog()
    }
}
