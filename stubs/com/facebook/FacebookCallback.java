// Stand-in for the Facebook SDK (its Graph calls cannot run here): FacebookCallback, only the members the app calls.
package com.facebook;

/** Stand-in for the Facebook SDK's FacebookCallback (see {@link AccessToken}). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
