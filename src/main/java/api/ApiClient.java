/*
 * Sends blocking HTTP requests with OkHttp and returns the response body as text, or for the two
 * image uploads the Response itself. Every method sets its client to HTTP/1.1 only, builds one
 * Request, runs it with execute() on the calling thread and reads the body; an IOException is
 * printed and the method returns null. get, getWithPath, postJson and uploadProfileImage send the
 * app version from MainActivity, while postFromBundle and postEmpty take it from NavFragmentDrawer
 * and also store the status code in ProfileConstants.responseCode. The two upload methods share
 * the imageFile field, and each overwrites it with the file it sends.
 */
package api;

import android.os.Bundle;

import com.jalletia.fragments.NavFragmentDrawer;
import com.jalletia.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import model.ImagePostData;
import model.ImagePostRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * Each method builds its own new OkHttpClient, so the settings below apply only to that one call.
 */
public class ApiClient {

    /**
     * Set by each upload method to the file being sent and left in place afterwards. It is the
     * only instance state, so successive uploads on one ApiClient replace each other's value.
     */
    File imageFile = null;

    /**
     * Returns null for a null url or on any exception. The url is URL-encoded into the oEmbed
     * query, and the JSON format is requested.
     */
    public static String fetchOembed(String url){
        if(url != null){
            try{
                // URLEncoder turns the caller's url into a single query value, so its own
                // separators cannot break the outer query; for example "a b&c" becomes "a+b%26c".
                URL query = new URL("https://www.youtube.com/oembed?url="+URLEncoder.encode(url, "UTF-8")+"&format=json");
                OkHttpClient httpClient = new OkHttpClient();
                // A list holding only HTTP_1_1 keeps OkHttp from negotiating HTTP/2 with the
                // server.
                httpClient.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
                // Both timeouts get 120 seconds here, the same values as most other methods.
                // getWithTimeout takes its value from the caller instead.
                httpClient.setConnectTimeout(120, TimeUnit.SECONDS);
                httpClient.setReadTimeout(120, TimeUnit.SECONDS);
                Request request = new Request.Builder().url(query).build();
                try {
                    // The status code is never checked, so the body of an error response is
                    // returned just like a successful one.
                    Response httpResponse = httpClient.newCall(request).execute();
                    String result=httpResponse.body().string();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        // Reached when url is null or when either catch block has run.
        return null;

    }


    /**
     * Sends the Accept, API version 1.0 and app version headers. Returns the body text, or null
     * if the call throws IOException.
     */
    public String get(String url) {
        // Stays null unless the body is read, which is how an IOException becomes a null return.
        String result = null;
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        // No body is attached here. Only the post and upload methods call post.
        Request postRequest = new Request.Builder().url(url)
                .header("Accept", "text/json")
                .header("X-Api-Version", "1.0")
                .header("X-App-Version", MainActivity.appVersion)

                .build();

        try {
            // execute() blocks until the response headers arrive or the 120 second timeouts
            // expire; a non-2xx status still yields its body text.
            Response response = (client.newCall(postRequest)).execute();
            result = response.body().string();
            if (response.body() != null) {
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same headers, timeouts and null-on-IOException result as get, with the path appended to the
     * base url.
     */
    public String getWithPath(String url,String pathName) {
        String result = null;
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        Request postRequest = new Request.Builder().url(url+pathName)
                .header("Accept", "text/json")
                .header("X-Api-Version", "1.0")
                .header("X-App-Version", MainActivity.appVersion)

                .build();

        try {
            Response response = (client.newCall(postRequest)).execute();
            result = response.body().string();
            if (response.body() != null) {
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The caller's timeout, in seconds, is used for both the connect and read timeouts. None of the version headers sent
     * elsewhere are added.
     */
    public String getWithTimeout(String url,int timeout) {
        String result = null;
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        // In OkHttp a timeout of 0 means no timeout, so passing 0 lets this call wait
        // indefinitely.
        client.setConnectTimeout(timeout, TimeUnit.SECONDS);
        client.setReadTimeout(timeout, TimeUnit.SECONDS);

        Request postRequest = new Request.Builder().url(url)
                .build();

        try {
            Response response = (client.newCall(postRequest)).execute();
            result = response.body().string();
            if (response.body() != null) {
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Posts json as the request body with the usual version headers and 120 second timeouts, and
     * returns the response text or null on IOException.
     */
    public String postJson(String url, String json) {
        String result = null;
        // The charset in this media type is what RequestBody.create uses to encode the String, so
        // the body is sent as UTF-8 bytes.
        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);

        try {
            RequestBody body = RequestBody.create(JSON, json);

            Request postRequest = new Request.Builder().url(url)
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("X-Api-Version", "1.0")
                    .header("X-App-Version", MainActivity.appVersion)

                    .post(body)
                    .build();

            Response response = (client.newCall(postRequest)).execute();
            result = response.body().string();
            if (response.body() != null) {
                response.body().close();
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

        // The target comes from the "Url" key and the body from "UrlParameters". The timeouts are never
        // set here, unlike in the methods that use fixed timeouts.
        String results = null;

        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        try {
            RequestBody body = RequestBody.create(JSON, bundle.getString("UrlParameters"));

            Request postRequest = new Request.Builder().url(bundle.getString("Url"))
                    .header("Accept", "text/json")
                    .header("Content-Type", "application/json")

                    .header("X-App-Version", NavFragmentDrawer.appVersion)
                    .post(body)
                    .build();

            Response response = (client.newCall(postRequest)).execute();
            // code() is stored in the static ProfileConstants.responseCode before the body is read. If
            // the call throws, it is reset to 0.
            ProfileConstants.responseCode = response.code();
            results = response.body().string();
            if (response.body() != null) {
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            ProfileConstants.responseCode = 0;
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
        // Sends an empty string as a JSON body. Like postFromBundle, it sets responseCode and omits
        // X-Api-Version.
        String results = null;
        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        try {
            // A zero-length body still makes this a POST carrying the JSON media type.
            RequestBody body = RequestBody.create(JSON, "");

            Request postRequest = new Request.Builder().url(url)
                    .header("Accept", "text/json")
                    .header("Content-Type", "application/json")
                    .header("X-App-Version", NavFragmentDrawer.appVersion)
                    .post(body)
                    .build();

            Response response = (client.newCall(postRequest)).execute();
            ProfileConstants.responseCode = response.code();
            results = response.body().string();
            if (response.body() != null) {
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            ProfileConstants.responseCode = 0;
        }
        return results;
    }

    /**
     * Uses 320 second timeouts. Returns the response object after the body has been read and
     * closed, or null on IOException.
     */
    public Response uploadProfileImage(ImagePostRequest imagePostRequest,String url) {
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setConnectTimeout(320, TimeUnit.SECONDS);
        client.setReadTimeout(320, TimeUnit.SECONDS);
        // FORM makes the body multipart/form-data, so each part added below becomes a named form
        // field.
        MultipartBuilder  multipartBuilder =  new MultipartBuilder().type(MultipartBuilder.FORM);
        ImagePostData imagePostData = imagePostRequest.getImageData();
        imageFile = new File(imagePostData.getImagePath());

        // The subtype is the text after the last dot in the path, so "/sdcard/photo.png" gives
        // "image/png" and "photo.jpg" gives "image/jpg".
        final MediaType MEDIA_TYPE =
                MediaType.parse("image/"+imagePostData.getImagePath().substring(imagePostData.getImagePath().lastIndexOf(".")+1));
        // "imagetoadd" + 0 is the field name "imagetoadd0"; the part carries the file's own name
        // and streams its bytes from disk when the request is sent.
        multipartBuilder.addFormDataPart("imagetoadd"+ 0, imageFile.getName(),RequestBody
            .create(MEDIA_TYPE, imageFile));
        // The second part is a plain text field named "profile".
        multipartBuilder.addFormDataPart("profile",imagePostRequest.getProfile());

        final RequestBody multiBody = multipartBuilder.build();


        final Request postRequest = new Request.Builder().url(url)
                .header("X-App-Version", MainActivity.appVersion)
                .post(multiBody)
                .build();

        try {
            Response response = (client.newCall(postRequest)).execute();
            // The body is read here only so that it can be closed; the Response returned below has
            // an exhausted body, so callers can use its status and headers but cannot read the
            // content.
            response.body().string();
            if (response.body() != null) {
                response.body().close();
            }
            return response;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the same multipart upload as uploadProfileImage, but with 120 second timeouts, a
     * "feed" text field in place of "profile", and no X-App-Version header.
     */
    public Response uploadFeedImage(ImagePostRequest imagePostRequest,String url) {
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        MultipartBuilder  multipartBuilder =  new MultipartBuilder().type(MultipartBuilder.FORM);
        ImagePostData imagePostData = imagePostRequest.getImageData();
        imageFile = new File(imagePostData.getImagePath());
        final MediaType MEDIA_TYPE = MediaType.parse("image/"+imagePostData.getImagePath().substring(imagePostData.getImagePath().lastIndexOf(".")+1));
        multipartBuilder.addFormDataPart("imagetoadd"+ 0, imageFile.getName(),RequestBody
                .create(MEDIA_TYPE, imageFile));
        multipartBuilder.addFormDataPart("feed",imagePostRequest.getFeed());
        final RequestBody multiBody = multipartBuilder.build();

        final Request postRequest = new Request.Builder().url(url)
                .post(multiBody)
                .build();

        try {
            Response response = (client.newCall(postRequest)).execute();
            response.body().string();
            if (response.body() != null) {
                response.body().close();
            }
            // As in uploadProfileImage, the body has already been read and closed, so only the
            // status and headers are useful to the caller.
            return response;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
