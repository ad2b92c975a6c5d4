/*
 * Performs one blocking GET with OkHttp and returns the response body as a string, or null when
 * the call fails with an IOException. Each call builds its own client with 120-second connect and
 * read timeouts and sends headers for the JSON accept type, the API version and the app version.
 */
package app.util;

import com.jalletia.main.MainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    public String fetchResponse(String params, String requestMethod) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(120L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(120L, TimeUnit.SECONDS);
        String response = null;
        String url = params;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // The second argument is appended to the URL as is. AppListFragment passes an empty
            // string, so the URL is used unchanged.
            requestBuilder.url(url + requestMethod);
            requestBuilder.header("Accept", "text/json");
            requestBuilder.header("X-Api-Version", "1.0");
            requestBuilder.header("X-App-Version", "" + MainActivity.appVersion);
            Request request = requestBuilder.build();
            Response responseBody = okHttpClient.newCall(request).execute();
            response = responseBody.body().string();

            if (responseBody.body() != null) {
                responseBody.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
