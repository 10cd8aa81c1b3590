// Stand-in for the maker's base library (huibase), which is not served: HTTP POST on
// HttpURLConnection, UTF-8, 10 s timeouts.
package com.youjindi.huibase.BaseHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OpenApiClient {

    /** Form post; the reply body, or "" on any failure. */
    public String commonHttpClientPost(String url, HashMap map) {
        try {
            return postForm(url, map);
        } catch (IOException e) {
            return "";
        }
    }

    public String postJson(String url, String json) throws IOException {
        return post(url, json, "application/json");
    }

    public String postForm(String url, Map<?, ?> map) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
        }
        return post(url, form.toString(), "application/x-www-form-urlencoded");
    }

    private String post(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
            }
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
