/*
 * Callback a login flow invokes when it finishes, carrying no result.
 */
package com.ralvevex.app1178.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
