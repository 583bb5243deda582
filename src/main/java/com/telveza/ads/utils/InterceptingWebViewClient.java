/*
 * Replaces the WebView's own GET loads with fetches through the shared large-pool OkHttp client,
 * and hands them back as WebResourceResponse objects. Each fetch adds an X-Requested-With header
 * set to the given package name. One overload serves the newer request-object callback: it copies
 * the page's request headers and reports status and response headers. The other serves the older
 * URL-only callback: it sets the User-Agent from AppPreferences or the default. Both return null
 * on any error, so the WebView then loads the resource normally.
 */
package com.telveza.ads.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptingWebViewClient extends WebViewClient
{
    /**
     * Sent as the X-Requested-With value on every intercepted request.
     */
    private String mPackageName;
    
    public InterceptingWebViewClient(final String packageName) {
        this.mPackageName = packageName;
    }
    
    /**
     * Parameters after ";" are removed, so "text/html; charset=utf-8" becomes "text/html". The
     * fallback uses only the body media type's top-level type, for example "text" rather than
     * "text/html".
     */
    private String getSafeContentType(final Response response) {
        String contentType;
        if(response.header("content-type") != null) {
            contentType = response.header("content-type").split(";")[0];
        }
        else if(response.body() != null && response.body().contentType() != null && response.body().contentType().type() != null) {
            contentType = response.body().contentType().type().split(";")[0];
        }
        else {
            contentType = null;
        }
        return contentType;
    }
    
    /**
     * WebResourceResponse rejects an empty reason phrase, so one is chosen from the status code
     * when the server sent none. For example, a 404 gets "Not Found" and a 302 gets "Temporary
     * Redirect".
     */
    private String getSafeMessage(final Response response) {
        String message;
        if(!TextUtils.isEmpty(response.message())) {
            message = response.message();
        }
        else {
            final int code = response.code();
            if(code == 200) {
                message = "OK";
            }
            else if(code / 100 == 2) {
                message = "No Content";
            }
            else if(code / 100 == 5) {
                message = "Internal Server Error";
            }
            else if(code / 100 == 4) {
                message = "Not Found";
            }
            else {
                message = "Temporary Redirect";
            }
        }
        return message;
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        WebResourceResponse webResourceResponse;
        // The request body can't be read here, so the WebView sends other methods itself.
        if (!"GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
            return null;
        }
        try {
            final OkHttpClient client = HttpClients.getInstance(webView.getContext()).largePoolClient;
            final Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
            // The header is put into the page's header map before the copy, so it replaces any
            // entry with exactly the same key.
            requestHeaders.put("X-Requested-With", this.mPackageName);
            final Request.Builder requestBuilder = new Request.Builder().url(webResourceRequest.getUrl().toString());
            for(final Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            final Response response = client.newCall(requestBuilder.build()).execute();
            final HashMap<String, String> responseHeaders = new HashMap<String, String>();
            // Only the first value of each response header is kept, because WebResourceResponse
            // takes one value per name. For example, several Set-Cookie headers become one.
            for(final Map.Entry<String, List<String>> header : response.headers().toMultimap().entrySet()) {
                responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
            // The content-encoding header is passed as the charset argument and defaults to
            // "utf-8" when absent. The body stream is left open for the WebView to read.
            webResourceResponse = new WebResourceResponse(this.getSafeContentType(response), response.header("content-encoding", "utf-8"), response.code(), this.getSafeMessage(response), responseHeaders, response.body().byteStream());
        }
        catch (Throwable t) {
            D.logException(this.getClass().getSimpleName(), t);
            // Any failure, including a null client or a non-web scheme, leaves the load to the
            // WebView itself.
            webResourceResponse = null;
        }
        return webResourceResponse;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        // AppPreferences must be initialized before the stored user agent is read below.
        AppPreferences.initialize(webView.getContext());
        WebResourceResponse webResourceResponse;
        try {
            // A stored user agent overrides the default one; this callback runs off the WebView's
            // thread, so the WebView's own settings can't be read.
            final Response response = HttpClients.getInstance(webView.getContext()).largePoolClient.newCall(new Request.Builder().url(url).addHeader("X-Requested-With", this.mPackageName).addHeader("User-Agent", (AppPreferences.getWebViewUserAgent() != null) ? AppPreferences.getWebViewUserAgent() : WebSettings.getDefaultUserAgent(webView.getContext())).build()).execute();
            // This overload reports only the MIME type, encoding and body, with no status code or
            // headers.
            webResourceResponse = new WebResourceResponse(this.getSafeContentType(response), response.header("content-encoding", "utf-8"), response.body().byteStream());
        }
        catch (Throwable t) {
            D.logException(this.getClass().getSimpleName(), t);
            webResourceResponse = null;
        }
        return webResourceResponse;
    }
}
