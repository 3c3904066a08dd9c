/*
 * Runs a social login and ends in a logged-in user. For providers other than Google, a WebView
 * loads an external-login page; when that page redirects to the redirect host, the access and
 * refresh tokens are read from the URL fragment. For Google, a sign-in delegate starts an
 * activity, onActivityResult passes its result back, and the presenter exchanges the ID token for
 * access and refresh tokens. Both paths reach onTokensReceived, which stores the tokens and has
 * the presenter fetch the account; success logs the user in and notifies the listener.
 * newInstance, onAttach and onViewCreated must all run before loadSocialLogin.
 */
package com.ralvevex.app1178.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.account.OnLoginCompletedListener
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.inflate
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.findParameterByKey
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import timber.log.Timber

class WebSocialLoginFragment: BaseFragment(), WebSocialLoginContract.View {

    /**
     * Comes from the host activity in onAttach and supplies the brand colour, the appId and the
     * account manager.
     */
    private lateinit var baseContract: BaseContract
    private lateinit var presenter: WebSocialLoginPresenter
    /**
     * Set only by newInstance; onLoginSuccess reads it.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    /**
     * Created only on the Google path of loadSocialLogin; onActivityResult reads it.
     */
    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The host activity must implement BaseContract, or this cast throws ClassCastException.
        this.baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container nothing is inflated and the fragment has no view.
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter exists only from here on, so presenter calls assume the view has been
        // created.
        this.presenter = WebSocialLoginPresenter(this, baseContract)

        val progressBar = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(baseContract.brandColor)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the part before '#' is logged, which keeps the tokens out of the log.
                Timber.d("shouldOverrideUrlLoading, url <${url.substringBefore('#')}>")
                val uri = Uri.parse(url)
                val host = uri.host
                // After login the page redirects to REDIRECTED_URL with the tokens in the URL fragment
                if (!host.isNullOrEmpty() && host == REDIRECTED_HOST) {
                    Timber.d("shouldOverrideUrlLoading, on login completed")
                    val accessToken = findParameterByKey(uri.fragment, "access_token")
                    val refreshToken = findParameterByKey(uri.fragment, "refresh_token")
                    // If either token is missing, the redirect is still consumed but login does
                    // not go on.
                    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        onTokensReceived(accessToken, refreshToken)
                    }
                    // The redirect target only carries the tokens, so it is handled here instead of being loaded
                    return true
                }
                // Any other host gets the default handling, so the WebView loads it as usual.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                // The fragment's view may already be gone when the page finishes; the null-safe
                // call then does nothing.
                this@WebSocialLoginFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.setVisible(false)
            }
        }
        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
    }

    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider %s", loginProvider)
        // Posting to the main looper lets callers use this from any thread, but it runs later, and
        // requireView throws if the view is gone by then.
        UI_HANDLER.post {
            if (loginProvider != GOOGLE_PROVIDER) {
                val webView = requireView().findViewById<WebView>(R.id.webView)
                webView.loadUrl(socialLoginUrl(loginProvider))
            } else {
                googlePlusSignInDelegate = GooglePlusSignInDelegate()
                googlePlusSignInDelegate.startSignInActivityForResult(this,
                        ::onGooglePlusSignInSuccess, ::onGooglePlusSignInFailed)

                val progress = requireView().findViewById<CircularProgressView>(R.id.progressBar)
                // The WebView is not used on this path, so its progress indicator is hidden.
                progress.setVisible(false)
            }
        }
    }

    internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess")
        // Without an ID token the sign-in ends silently, with no error shown.
        if (account.idToken != null) {
            presenter.externalLogin(account.idToken!!, GOOGLE_PROVIDER)
        }
    }

    internal fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed %s", exception)
        showToast(context!!, "Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on with its requestCode so the delegate can pick out its own.
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    private fun socialLoginUrl(provider: String): String {
        return StringBuilder().append("https://globalapi.studio.example/account/externalLogin?provider=")
                .append(provider)
                .append("&redirectUrl=")
                .append(REDIRECTED_URL)
                .append("&appId=")
                .append(baseContract.appId.toString())
                .toString()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        // The web redirect and the Google token exchange both end here.
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {
        /**
         * Compared with the requested provider in loadSocialLogin, and sent as the provider name
         * to externalLogin.
         */
        private val GOOGLE_PROVIDER = "Google"
        /**
         * Sent as redirectUrl in socialLoginUrl; its host must equal REDIRECTED_HOST for the
         * redirect to be caught.
         */
        private const val REDIRECTED_URL = "http://studio.example/"
        private const val REDIRECTED_HOST = "studio.example"
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        val TAG = WebSocialLoginFragment::class.java.simpleName!!

        /**
         * The only place onLoginCompletedListener is set.
         */
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val fragment = WebSocialLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }
}
