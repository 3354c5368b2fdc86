/*
 * Serves the posts feed from a real HTTP server thread and drives SplashActivity's download
 * through it. body and status are read on the server's thread for each request, so a test may
 * change them between loads, and requests counts every hit on any path. load and waitFor advance
 * the Robolectric main looper by hand, since the downloads deliver their results there.
 */
package com.rallanex.chilat_jadid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.rallanex.chilat_jadid.config.ApiUrls;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The tests' posts server: loopback, a free port, ApiUrls.POSTS_URL pointed at it; it answers with the body and status it is given. */
class PostsServer {

    final AtomicInteger requests = new AtomicInteger();
    volatile String body = "[]";
    volatile int status = 200;
    private final HttpServer server;

    PostsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of 0 for an empty body makes HttpServer send it chunked; close ends the
            // exchange either way.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ApiUrls.POSTS_URL = "http://127.0.0.1:" + port() + "/posts.json";
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    /** Starts the splash as Android does, then, behind the original-version check, loads the posts by the reload button. */
    SplashActivity load(String feed, int status) throws InterruptedException {
        body = feed;
        this.status = status;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Set after setup(), which runs onCreate, so whatever value it had there is replaced
        // before the reload click.
        SplashActivity.isOriginalVersion = true;
        splash.findViewById(R.id.btnReloadDB).performClick();
        TextView message = splash.findViewById(R.id.tvMessage);
        List<String> waiting = Arrays.asList(splash.getString(R.string.please_wait_to_download_db),
                splash.getString(R.string.please_wait_to_download_local_db));
        // Done once the message shows neither waiting text, whether the load succeeded or failed.
        waitFor(() -> !waiting.contains(message.getText().toString()));
        return splash;
    }

    static String post(String category, String title, String content, boolean favorite, String image, String youtube) {
        // Values go in unescaped, so they must not contain quotes or backslashes; keyword is
        // always empty.
        return String.format("{\"category\":\"%s\",\"title\":\"%s\",\"content\":\"%s\",\"favorite\":%s,\"image\":\"%s\",\"keyword\":\"\",\"youtube\":\"%s\"}",
                category, title, content, favorite, image, youtube);
    }

    /** Runs the main looper, where Volley, AsyncTask and Glide deliver, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms looper time plus 25 ms real sleep, about 5 s of real time,
        // so background threads can finish; the assert below then fails if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
