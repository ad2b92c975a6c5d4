// Stand-in for the Facebook SDK (its Graph calls cannot run here): FacebookException, only the members the app calls.
package com.facebook;

/** Stand-in for the Facebook SDK's FacebookException (see {@link AccessToken}). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
