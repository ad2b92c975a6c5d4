package api;

import android.os.Bundle;

import com.jalletia.fragments.NavFragmentDrawer;
import com.jalletia.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import model.ImagePostData;
import model.ImagePostRequest;
import qa.r_2;
import qa.s_2;
import qa.t_2;
import qa.u_2;
import qa.v_2;
import qa.w_2;
import qa.x_2;

/**
 * Each method builds its own new t_2 client, so the settings below apply only to that one call.
 */
public class ApiClient {

    /**
     * Every upload overwrites this field, so it holds the file of the most recent upload made
     * through this instance.
     */
    File imageFile = null;

    /**
     * Returns null for a null url or on any exception. The url is inserted unchanged into the
     * oEmbed query, and the JSON format is requested.
     */
    public static String fetchOembed(String url){
        if(url != null){
            try{
                URL query = new URL("https://www.youtube.com/oembed?url="+url+"&format=json");
                t_2 httpClient = new t_2();
                httpClient.D(Arrays.asList(u_2.HTTP_1_1));
                // Both C and E get 120 seconds here, the same values as most other methods.
                // getWithTimeout takes its value from the caller instead.
                httpClient.C(120, TimeUnit.SECONDS);
                httpClient.E(120, TimeUnit.SECONDS);
                v_2 request = new v_2.b_2().m(query).g();
                try {
                    // An IOException is logged and control falls through to the final return null.
                    x_2 httpResponse = httpClient.B(request).b();
                    String result=httpResponse.k().h0();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;

    }


    /**
     * Sends the Accept, API version 1.0 and app version headers. Returns what h0() reads, or null
     * if the call throws IOException.
     */
    public String get(String url) {
        String result = null;
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(120, TimeUnit.SECONDS);
        client.E(120, TimeUnit.SECONDS);
        // No body is attached here. Only the post and upload methods call j.
        v_2 postRequest = new v_2.b_2().l(url)
                .h("Accept", "text/json")
                .h("X-Api-Version", "1.0")
                .h("X-App-Version", MainActivity.appVersion)

                .g();

        try {
            x_2 response = (client.B(postRequest)).b();
            result = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * url and pathName are joined with no separator, so any slash must already be in one of them.
     * For example, "v1/" and "items" give "v1/items".
     */
    public String getWithPath(String url,String pathName) {
        String result = null;
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(120, TimeUnit.SECONDS);
        client.E(120, TimeUnit.SECONDS);
        v_2 postRequest = new v_2.b_2().l(url+pathName)
                .h("Accept", "text/json")
                .h("X-Api-Version", "1.0")
                .h("X-App-Version", MainActivity.appVersion)

                .g();

        try {
            x_2 response = (client.B(postRequest)).b();
            result = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The caller's timeout, in seconds, is used for both C and E. None of the version headers sent
     * elsewhere are added.
     */
    public String getWithTimeout(String url,int timeout) {
        String result = null;
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(timeout, TimeUnit.SECONDS);
        client.E(timeout, TimeUnit.SECONDS);

        v_2 postRequest = new v_2.b_2().l(url)
                .g();

        try {
            x_2 response = (client.B(postRequest)).b();
            result = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The json string is sent as the body with the API and app version headers. Returns null if
     * the call throws IOException.
     */
    public String postJson(String url, String json) {
        String result = null;
        final r_2 JSON
                = r_2.c("application/json; charset=utf-8");

        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(120, TimeUnit.SECONDS);
        client.E(120, TimeUnit.SECONDS);

        try {
            w_2 body = w_2.d(JSON, json);

            v_2 postRequest = new v_2.b_2().l(url)
                    .h("Content-Type", "application/json")
                    .h("Accept", "application/json")
                    .h("X-Api-Version", "1.0")
                    .h("X-App-Version", MainActivity.appVersion)

                    .j(body)
                    .g();

            x_2 response = (client.B(postRequest)).b();
            result = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Post json.
     *
     * @param bundle containing the url and the params
     * @return the string
     */
    public String postFromBundle(Bundle bundle) {

        // The target comes from the "Url" key and the body from "UrlParameters". C and E are never
        // set here, unlike in the methods that use fixed timeouts.
        String results = null;

        final r_2 JSON
                = r_2.c("application/json; charset=utf-8");

        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));

        try {
            w_2 body = w_2.d(JSON, bundle.getString("UrlParameters"));

            // This request takes its app version from NavFragmentDrawer rather than MainActivity,
            // and it sends no X-Api-Version header.
            v_2 postRequest = new v_2.b_2().l(bundle.getString("Url"))
                    .h("Accept", "text/json")
                    .h("Content-Type", "application/json")

                    .h("X-App-Version", NavFragmentDrawer.appVersion)
                    .j(body)
                    .g();

            x_2 response = (client.B(postRequest)).b();
            // n() is stored in the static ProfileConstants.createdCode before the body is read. If
            // the call throws, the previous value stays in place.
            ProfileConstants.createdCode = response.n();
            results = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }


    /**
     * Post json.
     *
     * @param url  the url
     * @return the string
     */
    public String postEmpty(String url) {
        // Sends an empty string as a JSON body. Like postFromBundle, it sets createdCode and omits
        // X-Api-Version.
        String results = null;
        final r_2 JSON
                = r_2.c("application/json; charset=utf-8");
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        try {
            w_2 body = w_2.d(JSON, "");

            v_2 postRequest = new v_2.b_2().l(url)
                    .h("Accept", "text/json")
                    .h("Content-Type", "application/json")
                    .h("X-App-Version", NavFragmentDrawer.appVersion)
                    .j(body)
                    .g();

            x_2 response = (client.B(postRequest)).b();
            ProfileConstants.createdCode = response.n();
            results = response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Uses 320 seconds for C and E. Returns the response object after k() has been read and
     * closed, or null on IOException.
     */
    public x_2 uploadProfileImage(ImagePostRequest imagePostRequest,String url) {
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(320, TimeUnit.SECONDS);
        client.E(320, TimeUnit.SECONDS);
        s_2  multipartBuilder =  new s_2().i(s_2.i);
        ImagePostData imagePostData = imagePostRequest.getImageData();
        imageFile = new File(imagePostData.getImagePath());

        // The subtype is the text after the last dot of the path, so "photo.png" gives
        // "image/png". A path with no dot gives lastIndexOf -1, and the whole path then follows
        // "image/".
        final r_2 MEDIA_TYPE =
                r_2.c("image/"+imagePostData.getImagePath().substring(imagePostData.getImagePath().lastIndexOf(".")+1));
        // The part name is always "imagetoadd0", so exactly one image is added per request.
        multipartBuilder.e("imagetoadd"+ 0, imageFile.getName(),w_2
            .c(MEDIA_TYPE, imageFile));
        multipartBuilder.d("profile",imagePostRequest.getProfile());

        final w_2 multiBody = multipartBuilder.h();


        final v_2 postRequest = new v_2.b_2().l(url)
                .h("X-App-Version", MainActivity.appVersion)
                .j(multiBody)
                .g();

        try {
            x_2 response = (client.B(postRequest)).b();
            response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }
            return response;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Works like uploadProfileImage, but with 120 seconds, a "feed" field in place of "profile",
     * and no X-App-Version header.
     */
    public x_2 uploadFeedImage(ImagePostRequest imagePostRequest,String url) {
        t_2 client = new t_2();
        client.D(Arrays.asList(u_2.HTTP_1_1));
        client.C(120, TimeUnit.SECONDS);
        client.E(120, TimeUnit.SECONDS);
        s_2  multipartBuilder =  new s_2().i(s_2.i);
        ImagePostData imagePostData = imagePostRequest.getImageData();
        imageFile = new File(imagePostData.getImagePath());
        final r_2 MEDIA_TYPE = r_2.c("image/"+imagePostData.getImagePath().substring(imagePostData.getImagePath().lastIndexOf(".")+1));
        multipartBuilder.e("imagetoadd"+ 0, imageFile.getName(),w_2
                .c(MEDIA_TYPE, imageFile));
        multipartBuilder.d("feed",imagePostRequest.getFeed());
        final w_2 multiBody = multipartBuilder.h();

        final v_2 postRequest = new v_2.b_2().l(url)
                .j(multiBody)
                .g();

        try {
            x_2 response = (client.B(postRequest)).b();
            response.k().h0();
            if (response.k() != null) {
                response.k().close();
            }
            return response;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
