// Stand-in for Twitter Kit (not served): TwitterApiClient, only the members the app calls.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

/** Stand-in for Twitter Kit's TwitterApiClient (see TwitterCore). */
public class TwitterApiClient {
    public AccountService getAccountService() {
        return new AccountService();
    }
}
