/*
 * Callbacks a login host implements to move between login, sign-in, password recovery and social
 * login.
 */
package com.ralvevex.app1178.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignIn();
    void goForgetPassword();
    void goSocialLogin(String network);
}
