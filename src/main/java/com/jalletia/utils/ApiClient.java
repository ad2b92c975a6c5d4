/*
 * Sends HTTP requests for the app and returns the response text; the two upload methods return the
 * response object instead. Each method builds a new C, builds an F through F.a_2 with the URL,
 * headers and an optional body I, and runs it with client.a(request).a(). It then reads the body
 * as a string and closes it. An IOException is printed and becomes a null return. postEmptyBody
 * and postUrlParameters also store response.d() in the shared static AppConfig.createdStatus, and
 * each upload overwrites the instance field imageFile.
 */
package com.jalletia.utils;

import android.os.Bundle;

import com.jalletia.models.ImageInfo;
import com.jalletia.models.PostData;
import c.f.a.A;
import c.f.a.C;
import c.f.a.F;
import c.f.a.I;
import c.f.a.K;
import c.f.a.z;

import com.jalletia.fragments.NavFragmentDrawer;
import com.jalletia.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

// c.f.a is the shrunk HTTP client library: C is the client, F.a_2 builds an F request,
// I is a request body, A builds a multipart body, K is the response, z is a media type.
public class ApiClient {
    /**
     * Holds the file of the most recent upload. Each upload method replaces it, so one ApiClient
     * used for several uploads keeps only the last file.
     */
    File imageFile = null;

    /**
     * Posts an empty string as a JSON-typed body to url. Unlike postJsonBody it sets no timeout on
     * the client, and its X-App-Version comes from NavFragmentDrawer rather than MainActivity.
     */
    public String postEmptyBody(String url) {
        z JSON = z.a("application/json; charset=utf-8");

        C client = new C();
        F request = null;

        try {

            I body = I.a(JSON, "");

            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(url);
            requestBuilder.b("Accept", "text/json");
            requestBuilder.b("Content-Type", "application/json");
            requestBuilder.b("X-App-Version", NavFragmentDrawer.appVersion);
            requestBuilder.a(body);
            request = requestBuilder.a();

            K response = client.a(request).a();
            // postUrlParameters writes this same static, so after two posts it holds the value
            // from whichever call finished last.
            AppConfig.createdStatus = response.d();
            String body_2 = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body_2;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Plain GET with no headers. The timeout is in seconds and the same value goes to both client
     * setters: timeout 30 passes 30 with TimeUnit.SECONDS to a and to b.
     */
    public String getWithTimeout(String urlStr, int timeout) {
        long timeOutTime = timeout; //in seconds
        C client = new C();
        client.a(timeOutTime, TimeUnit.SECONDS);
        client.b(timeOutTime, TimeUnit.SECONDS);

        F request = null;

        try {

            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(urlStr);
            request = requestBuilder.a();

            K response = client.a(request).a();
            String body_2 = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body_2;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    ////////YouTube API/////////
    public static String fetchOembed(String url) {

        if (url != null) {
            try {
                URL facebookEndpoint = new URL("https://www.youtube.com/oembed?url=" + url + "&format=json");

                C client = new C();

                client.a(120L, TimeUnit.SECONDS);
                client.b(120L, TimeUnit.SECONDS);

                F.a_2 requestBuilder = new F.a_2();
                requestBuilder.a(facebookEndpoint);
                F request = requestBuilder.a();

                // The inner catch handles an IOException from the call. The outer catch takes
                // anything thrown before it, such as a MalformedURLException from new URL, so this
                // method returns null instead of throwing.
                try {
                    K response = client.a(request).a();

                    String responseStr = response.a().s();
                    return responseStr;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * GET with JSON headers and 120 seconds on both client setters. It builds the same request as
     * getFromPath, except that url is used whole.
     */
    public String getJson(String url) {

        long timeOutTime = 120; //in seconds
        C client = new C();
        client.a(timeOutTime, TimeUnit.SECONDS);
        client.b(timeOutTime, TimeUnit.SECONDS);

        F request = null;

        try {
            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(url);
            requestBuilder.b("Accept", "text/json");
            requestBuilder.b("X-Api-Version", "1.0");
            requestBuilder.b("X-App-Version", MainActivity.appVersion);
            request = requestBuilder.a();

            K response = client.a(request).a();

            String body = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFromPath(String url, String path) {

        long timeOutTime = 120; //in seconds
        C client = new C();
        client.a(timeOutTime, TimeUnit.SECONDS);
        client.b(timeOutTime, TimeUnit.SECONDS);

        F request = null;

        try {
            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(url + path);
            requestBuilder.b("Accept", "text/json");
            requestBuilder.b("X-Api-Version", "1.0");
            requestBuilder.b("X-App-Version", MainActivity.appVersion);
            request = requestBuilder.a();

            K response = client.a(request).a();

            String body = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the target from the Bundle key Url and the JSON body text from UrlParameters, so the
     * caller must set both keys. No timeout is set on the client.
     */
    public String postUrlParameters(Bundle params) {

        z JSON = z.a("application/json; charset=utf-8");

        C client = new C();
        F request = null;

        try {

            I body = I.a(JSON, params.getString("UrlParameters"));
            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(params.getString("Url"));
            requestBuilder.b("Accept", "text/json");
            requestBuilder.b("Content-Type", "application/json");
            requestBuilder.b("X-App-Version", NavFragmentDrawer.appVersion);
            requestBuilder.a(body);
            request = requestBuilder.a();


            K response = client.a(request).a();
            AppConfig.createdStatus = response.d();
            String body_2 = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body_2;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * urlParams is sent as the JSON request body, not appended to the URL. Accept here is
     * application/json, where the other methods send text/json.
     */
    public String postJsonBody(String url, String urlParams) {

        z JSON = z.a("application/json; charset=utf-8");

        long timeOutTime = 120; //in seconds
        C client = new C();
        client.a(timeOutTime, TimeUnit.SECONDS);
        client.b(timeOutTime, TimeUnit.SECONDS);

        F request = null;

        try {
            I body = I.a(JSON, urlParams);
            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(url);
            requestBuilder.b("Content-Type", "application/json");
            requestBuilder.b("Accept", "application/json");
            requestBuilder.b("X-Api-Version", "1.0");
            requestBuilder.b("X-App-Version", MainActivity.appVersion);
            requestBuilder.a(body);
            request = requestBuilder.a();

            K response = client.a(request).a();

            String body_2 = response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return body_2;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The multipart body and request are built outside the try, so an exception while reading
     * postData or the file path reaches the caller. Only the network call is guarded.
     */
    public K uploadProfileImage(PostData postData, String url) {
        C client = new C();
        client.a(320L, TimeUnit.SECONDS);
        client.b(320L, TimeUnit.SECONDS);
        F request = null;

        A builder = new A();
        builder.a(A.e_4);

        ImageInfo myData = postData.getImage();
        imageFile = new File(myData.getFilePath());
        // The subtype is everything after the last dot: /photos/me.jpg gives image/jpg. With no
        // dot, lastIndexOf returns -1, so substring(0) appends the whole path.
        z ct = z.a("image/" + myData.getFilePath().substring(myData.getFilePath().lastIndexOf(".") + 1));


        // The file part is named imagetoadd0 and carries the file's own name. The text part is
        // named profile and holds postData.getProfile().
        builder.a("imagetoadd0", imageFile.getName(), I.a(ct, imageFile));
        builder.a("profile", postData.getProfile());

        I body = builder.d();

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b(url);
        requestBuilder.b("X-App-Version", MainActivity.appVersion);
        requestBuilder.a(body);
        request = requestBuilder.a();

        K response = null;
        try {
            response = client.a(request).a();

            // The body string is read and discarded. The K returned below is the same object after
            // close() has been called on its a().
            response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as uploadProfileImage, with 120 seconds instead of 320, a part named feed instead
     * of profile, and no X-App-Version header.
     */
    public K uploadFeedImage(PostData postData, String url) {
        C client = new C();
        client.a(120L, TimeUnit.SECONDS);
        client.b(120L, TimeUnit.SECONDS);
        F request = null;

        A builder = new A();
        builder.a(A.e_4);

        ImageInfo myData = postData.getImage();
        imageFile = new File(myData.getFilePath());
        z ct = z.a("image/" + myData.getFilePath().substring(myData.getFilePath().lastIndexOf(".") + 1));


        builder.a("imagetoadd0", imageFile.getName(), I.a(ct, imageFile));
        builder.a("feed", postData.getFeed());

        I body = builder.d();

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b(url);
        requestBuilder.a(body);
        request = requestBuilder.a();

        K response = null;
        try {
            response = client.a(request).a();
            response.a().s();

            if (response.a() != null) {
                response.a().close();
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
