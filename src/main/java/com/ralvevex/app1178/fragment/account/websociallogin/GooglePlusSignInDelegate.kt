/*
 * Obtains a Google sign-in account for a fragment by trying three things in turn: the last
 * signed-in account, then a silent sign-in, then the interactive sign-in activity. The callbacks
 * are kept in fields so that a result arriving later through onActivityResult can still reach
 * them. The host fragment must forward its onActivityResult here, or the interactive path never
 * finishes.
 */
package com.ralvevex.app1178.fragment.account.websociallogin

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    /**
     * Set only when no cached account exists. handleSignInResult reads these fields, so it must
     * not run before startSignInActivityForResult has assigned them.
     */
    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (ApiException) -> Unit

    fun startSignInActivityForResult(
        fragment: Fragment,
        onSuccess: (GoogleSignInAccount) -> Unit,
        onFailed: (ApiException) -> Unit
    ) {
        val context: Context = fragment.context!!
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)
        // A cached account short-circuits the flow: onSuccess runs at once and no listeners are
        // stored.
        if (googleSignInAccount != null) {
            onSuccess.invoke(googleSignInAccount)
        } else {
            this.onSignInSuccessListener = onSuccess
            this.onSignInFailedListener = onFailed

            val signInOptions = GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
            )
                .requestIdToken("default_web_client_id")
                .requestEmail()
                .build()

            val client = GoogleSignIn.getClient(context, signInOptions)

            // A failed silent attempt falls back to the sign-in screen only while the fragment is
            // attached. Otherwise neither callback runs.
            client.silentSignIn().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    handleSignInResult(task)
                } else if (fragment.isAdded) {
                    fragment.startActivityForResult(client.signInIntent, SIGN_IN_REQUEST_CODE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Other request codes are ignored, so the host can route every activity result through
        // here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task as ApiException, which goes to the failure
            // listener.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener.invoke(account!!)
        } catch (apiException: ApiException) {
            onSignInFailedListener.invoke(apiException)
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }
}
