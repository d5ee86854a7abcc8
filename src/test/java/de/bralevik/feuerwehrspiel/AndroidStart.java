package de.bralevik.feuerwehrspiel;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.bralevik.feuerwehrspiel.offlinetutorial.OfflineTutorialController;

import io.branch.referral.Branch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Android start under Robolectric: Android's part (the manifest's content providers, which
 * Robolectric does not start by itself), then AndroidLauncher through create, start and resume.
 */
final class AndroidStart {

    private AndroidStart() {
    }

    static AndroidLauncher launch() throws Exception {
        newProcess();
        return start();
    }

    static void newProcess() throws Exception {
        // Robolectric gives each test a new Application but keeps the SDKs' static instances from an
        // earlier test in the same sandbox; their own test hooks drop them, as a new process would,
        // and the application sets Branch up again.
        FirebaseApp.clearInstancesForTest();
        callStatic(Class.forName("com.google.firebase.messaging.FirebaseMessaging"), "clearStoreForTest");
        callStatic(Branch.class, "shutDown");
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Android's part of a start, then the activity's. */
    static AndroidLauncher start() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private static void callStatic(Class<?> type, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(null);
    }

    /**
     * The part of Main.create that the game's requests rest on; Main.create itself needs GL, which
     * Robolectric lacks.
     */
    static void gameCreated() throws Exception {
        Field field = Main.class.getDeclaredField("offlineTutorialController");
        field.setAccessible(true);
        field.set(Main.getGameInstance(), new OfflineTutorialController());
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * An HTTP server on the loopback address that records each request and answers with JSON. With
     * https it serves TLS with the self-signed certificate in loopback.p12, which this process then
     * trusts, for SDKs that accept only https addresses.
     */
    static final class LoopbackServer implements AutoCloseable {
        final List<String> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;
        private final boolean https;
        private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

        LoopbackServer(final String answer) throws IOException, GeneralSecurityException {
            this(answer, false);
        }

        LoopbackServer(final String answer, boolean https) throws IOException, GeneralSecurityException {
            this.https = https;
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
            if (https) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = AndroidStart.class.getResourceAsStream("/loopback.p12")) {
                    keys.load(in, "loopback".toCharArray());
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, "loopback".toCharArray());
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("loopback", keys.getCertificate("loopback"));
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(trusted);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                HttpsServer httpsServer = HttpsServer.create(address, 0);
                httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
                server = httpsServer;
                HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            } else {
                server = HttpServer.create(address, 0);
            }
            server.createContext("/", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    in.transferTo(body);
                    requests.add(exchange.getRequestURI().getPath() + " " + body.toString(StandardCharsets.UTF_8));
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }

        /** Scheme, host and port, for the game's server address, to which each request adds its path. */
        String origin() {
            return (https ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
        }

        String url() {
            return origin() + "/";
        }

        boolean received(String pathEnd) {
            for (String request : requests) if (request.split(" ", 2)[0].endsWith(pathEnd)) return true;
            return false;
        }

        @Override
        public void close() {
            server.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        }
    }
}
