/*
 * Callback that receives a token string and makes a request with it.
 */
package com.ralvevex.app1178.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {

    void makeRequest(String token);
}
