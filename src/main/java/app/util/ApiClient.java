package app.util;

import app.AppConfig;
import c.f.a.C;
import c.f.a.F;
import c.f.a.K;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * The URL is params with requestMethod appended. AppListTask passes "", so the URL is used
     * unchanged. Returns null on IOException.
     */
    public String fetchResponse(String params, String requestMethod) {
        C okHttpClient = new C();
        okHttpClient.a(120L, TimeUnit.SECONDS);
        okHttpClient.b(120L, TimeUnit.SECONDS);
        String response = null;
        String url = params;
        try {
            F.a_2 requestBuilder = new F.a_2();
            requestBuilder.b(url + requestMethod);
            requestBuilder.b("Accept", "text/json");
            requestBuilder.b("X-Api-Version", "1.0");
            requestBuilder.b("X-App-Version", "" + AppConfig.version);
            F request = requestBuilder.a();
            K responseBody = okHttpClient.a(request).a();
            response = responseBody.a().s();

            if (responseBody.a() != null) {
                responseBody.a().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
