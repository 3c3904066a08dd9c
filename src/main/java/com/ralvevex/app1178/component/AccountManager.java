/*
 * Declares storage for the sign-in token pair and the account profile. storeToken and isTokenExist
 * cover tokens, storeAccount, isAccountExist and the setters cover the account, and
 * TokenErrorHandler calls removeAccount when a refresh fails.
 */
package com.ralvevex.app1178.component;

import com.ralvevex.app1178.model.account.acountmodel.Account;

/**
 * Keeps the signed-in user's tokens and account. Implemented in AccountManagerModule.
 */
public interface AccountManager {
    void storeToken(String accessToken, String refreshToken);

    String restoreAccessToken();

    String restoreRefreshToken();

    void setAccountUserName(String firstName, String lastName);

    void setAccountEmail(String email);

    void setAccountPhoneNumber(String phoneNumber);

    void storeAccount(Account account);

    boolean isTokenExist();

    boolean isAccountExist();

    Account restoreAccount();

    void removeAccount();
}
