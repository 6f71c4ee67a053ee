package com.zalrovik.aboutnumber;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * A CustomHurlStack whose connections come from OkHttp. Up to API 19 the platform's
 * HttpURLConnection refuses to write the body of a DELETE; OkHttp's connection sends it.
 */
public class OkHttpHurlStack extends CustomHurlStack {

    private final OkUrlFactory urlFactory = new OkUrlFactory(new OkHttpClient());

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return urlFactory.open(url);
    }
}
