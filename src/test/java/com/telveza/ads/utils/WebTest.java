/*
 * Robolectric tests for InterceptingWebViewClient, run against a local HttpServer, and for
 * MraidBridge: its state changes, the JavaScript it loads into an MraidWebView, and how it keeps
 * expand properties.
 */
package com.telveza.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.telveza.ads.ad.mediation.MediationHandler;
import com.telveza.ads.views.MraidWebView;

import explorer.file.manager.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private Application context;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void interceptingClientSendsGetsThroughOkHttpAndLeavesOtherLoadsToTheWebView() throws Exception {
        // A one-slot array lets the handler lambda hand back the X-Requested-With header it
        // received.
        String[] seen = new String[1];
        // Port 0 binds a free ephemeral port on loopback; the real port is read back when building
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("X-Requested-With");
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        InterceptingWebViewClient client = new InterceptingWebViewClient("com.example.app");
        WebView webView = new WebView(context);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
            // A POST gets null, leaving the load to the WebView, and seen[0] stays null because
            // the server was never called.
            assertNull(client.shouldInterceptRequest(webView, request(url, "POST")));
            assertNull(seen[0]);
            WebResourceResponse ok = client.shouldInterceptRequest(webView, request(url, "GET"));
            assertEquals(200, ok.getStatusCode());
            // The MIME type is expected without the charset part of the server's Content-Type.
            assertEquals("text/plain", ok.getMimeType());
            // The \A delimiter makes Scanner return the whole body as one token.
            assertEquals("hello", new Scanner(ok.getData(), "UTF-8").useDelimiter("\\A").next());
            // The package name given to the client arrives as the X-Requested-With header.
            assertEquals("com.example.app", seen[0]);
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Binding a socket and closing it at once yields a port with nothing listening, so the GET
        // fails and the client returns null.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertNull(client.shouldInterceptRequest(webView, request("http://127.0.0.1:" + closedPort + "/ad", "GET")));
        // A data: URL is not fetched by the client either.
        assertNull(client.shouldInterceptRequest(webView, request("data:text/plain,hello", "GET")));
    }

    @Test
    public void mraidBridgeReadyCloseAndExpandProperties() throws Exception {
        MraidWebView webView = new MraidWebView(context);
        // setRight and setBottom give the view a 320 by 50 size without a layout pass; close later
        // reports these numbers.
        webView.setRight(320);
        webView.setBottom(50);
        MraidBridge bridge = new MraidBridge(webView, new MediationHandler());
        assertEquals(StateMachine.State.LOADING, bridge.getState());

        // fireReadyEvent moves the bridge from LOADING to DEFAULT and loads a call guarded by a
        // check for window.ormma.
        bridge.fireReadyEvent();
        assertEquals(StateMachine.State.DEFAULT, bridge.getState());
        assertEquals("javascript:if (window.ormma) {window.ormma.fireReadyEvent();}", shadowOf(webView).getLastLoadedUrl());

        // Closing in the default state leaves it DEFAULT and loads a size change event carrying
        // width and height as strings.
        bridge.close();
        assertEquals(StateMachine.State.DEFAULT, bridge.getState());
        assertEquals("javascript:if (window.ormma) {window.ormma.fireSizeChangeEvent('320','50');}",
                shadowOf(webView).getLastLoadedUrl());

        bridge.setExpandProperties("{\"width\":300,\"useCustomClose\":true}");
        JSONObject props = new JSONObject(bridge.getExpandProperties());
        assertEquals(300, props.getInt("width"));
        assertEquals(true, props.getBoolean("useCustomClose"));
        // Text that is not a JSON object resets the properties to an empty object.
        bridge.setExpandProperties("not json");
        assertEquals("{}", bridge.getExpandProperties());
    }

    /**
     * A minimal WebResourceRequest with a fixed Accept header, not for the main frame, with no
     * redirect and no gesture.
     */
    private static WebResourceRequest request(String url, String method) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }
}
