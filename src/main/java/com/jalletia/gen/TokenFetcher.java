/*
 * Asks Firebase Instance ID for a token for the given sender with the "GCM" scope; an IOException
 * is printed and null is returned.
 */
package com.jalletia.gen;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class TokenFetcher {


    public TokenFetcher() {
    }

    public String fetchToken() {

        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken("YOUR_SENDER_ID",
                    "GCM");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }
}
