/*
 * Substance version of the user data dialog: its own layout, and a Done button whose background is
 * built from the brand gradient, read from menuController, which is set in onAttach before
 * styling.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter

import android.widget.Button
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override fun getLayoutRes() = R.layout.dialog_user_data_input_substance

    override fun styleDoneButton(doneBtn: Button) {
        doneBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceUserDataInputDialog()
    }
}
