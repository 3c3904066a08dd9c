/*
 * Base for screens that show another user's profile. getBundleData reads the user id from the
 * arguments, initPresenter creates a BaseUserProfilePresenter, and requestProfileData asks it for
 * that id. The answer arrives in a subclass's onUserProfileReceived, which stores it with
 * getUserModel. The send-message button then uses the stored profile to open its existing
 * conversation or start a new chat.
 */
package com.ralvevex.app1178.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button

import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.profile.BaseProfileFragment
import com.ralvevex.app1178.model.account.usermodel.fromUserProfile
import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile
import com.ralvevex.app1178.util.extension.android.view

import timber.log.Timber

abstract class BaseUserProfileFragment: BaseProfileFragment(), BaseUserProfileContract.View {

    private val sendMessageBtn: Button by view(R.id.send_message_button)

    private lateinit var presenter: BaseUserProfileContract.Presenter
    private var userId: Int = 0
    /**
     * Assigned only in getUserModel, and read by the send-message click, so a subclass must store
     * the profile before that button can be used.
     */
    private lateinit var userProfile: UserProfile

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        sendMessageBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            val chatRoom = userProfile.conversation
            // A null conversation means no chat exists yet, so one is started from a user model
            // built out of the profile.
            if (chatRoom != null) {
                navigationController.goExistedChatRoom(chatRoom)
            } else {
                navigationController.goInitialChatRoom(userProfile.fromUserProfile())
            }
        }
    }

    override fun getBundleData() {
        // The arguments must come from getArgumentsBundle; if there are none the !! throws, and if
        // the key is missing getInt yields 0.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun getPresenter(): BaseUserProfileContract.Presenter {
        return presenter
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun initTitle() {
        title = getString(R.string.USER_ACCOUNT)
        setToolbarTitle(title)
    }

    /**
     * Only stores the given profile and returns nothing.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun isDrawerEnabled(): Boolean = true

    companion object {

        val TAG = BaseUserProfileFragment::class.java.simpleName
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        fun getArgumentsBundle(userId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(USER_ID_EXTRA, userId)
            return bundle
        }
    }
}
