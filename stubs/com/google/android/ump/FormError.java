// Stand-in for UMP consent (not served): FormError, only the members the app calls.
package com.google.android.ump;

/** Stand-in for UMP's FormError (see {@link UserMessagingPlatform}); the stand-in reports none. */
public class FormError {

    private final int errorCode;
    private final String message;

    private FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
