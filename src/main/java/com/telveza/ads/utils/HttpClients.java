/*
 * Keeps three OkHttpClient instances for the whole process, all built on the platform's default
 * trust store. getInstance creates the singleton on first use from the application context, and
 * reset drops it so that the next call builds new clients. plainClient and secondaryClient have
 * the same settings, a pool of 20 idle connections kept for 5 minutes. largePoolClient keeps up to
 * 100 idle connections for 1 minute. Any of the client fields is null if building it failed.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClients {
    /**
     * volatile so that the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile HttpClients instance;
    public final OkHttpClient largePoolClient;
    public final OkHttpClient plainClient;
    public final OkHttpClient secondaryClient;

    /**
     * The constructor does not use the context.
     */
    private HttpClients(final Context context) {
        this.plainClient = createClient(false);
        this.secondaryClient = createClient(false);
        this.largePoolClient = createClient(true);
    }

    /**
     * The first call fixes the instance until reset is called. Contexts passed to later calls are
     * ignored.
     */
    public static synchronized HttpClients getInstance(final Context context) {
        if (HttpClients.instance == null) {
            synchronized (HttpClients.class) {
                if (HttpClients.instance == null) {
                    HttpClients.instance = new HttpClients(context.getApplicationContext());
                }
            }
        }
        return HttpClients.instance;
    }

    public static synchronized void reset() {
        HttpClients.instance = null;
    }

    private static OkHttpClient createClient(final boolean largePool) {
        OkHttpClient client;
        try {
            // platform default trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The first trust manager from the default factory is cast to X509TrustManager. If it
            // is another type, the ClassCastException is logged and this client becomes null.
            builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            // Connect timeout is 60 seconds. Read and write timeouts keep the OkHttp defaults.
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);
            if (largePool) {
                // The ConnectionPool arguments are the maximum number of idle connections and how
                // long an idle connection is kept alive.
                builder.connectionPool(new ConnectionPool(100, 1L, TimeUnit.MINUTES));
            } else {
                builder.connectionPool(new ConnectionPool(20, 5L, TimeUnit.MINUTES));
            }
            client = builder.build();
        } catch (Throwable t) {
            Log.e("HttpsClient", Log.getStackTraceString(t));
            client = null;
        }
        return client;
    }
}
