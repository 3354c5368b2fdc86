/*
 * Checks SplashActivity against the local PostsServer: a launch from the manifest, which makes no
 * request, the filtering of a downloaded feed into posts, categories and favourites, the fallback
 * to the last cached feed when a download fails, and the start button, which depends on
 * SplashActivity.isOriginalVersion at click time.
 */
package com.rallanex.chilat_jadid;

import static com.rallanex.chilat_jadid.PostsServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallanex.chilat_jadid.application.StarterApplication;
import com.rallanex.chilat_jadid.model.Category;
import com.rallanex.chilat_jadid.model.Post;
import com.rallanex.chilat_jadid.util.LaunchCounter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private PostsServer server;

    @Before
    public void startServer() throws Exception {
        server = new PostsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startsFromTheManifestBehindTheOriginalVersionCheck() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StarterApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Two launches in the same test: each shows the fake_version text and toast with the
        // inactive start image, and the stored launch count goes 1 then 2.
        for (int start = 1; start <= 2; start++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            String fake = splash.getString(R.string.fake_version);
            assertTrue(((TextView) splash.findViewById(R.id.tvMessage)).getText().toString().contains(fake));
            assertEquals(fake, ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.start_inactif, shadowOf(((ImageButton) splash.findViewById(R.id.ibStart)).getDrawable()).getCreatedFromResId());
            assertEquals(start, new LaunchCounter(splash).getLaunchCount());
        }
        // Waits 200 ms so a request started by either launch would reach the server before the
        // count is read.
        Thread.sleep(200);
        assertEquals(0, server.requests.get());
    }

    private static String message(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Shared check after a usable load: the message, the expected toast, and a start button with
     * its active image and a click listener.
     */
    private static void assertStartEnabled(SplashActivity splash, int toast) {
        assertTrue(message(splash).contains(splash.getString(R.string.original_version)));
        assertEquals(splash.getString(toast), ShadowToast.getTextOfLatestToast());
        ImageButton start = splash.findViewById(R.id.ibStart);
        assertEquals(R.drawable.start, shadowOf(start.getDrawable()).getCreatedFromResId());
        assertTrue(start.hasOnClickListeners());
    }

    @Test
    public void downloadKeepsTheValidPostsWithTheirCategoriesAndFavourites() throws Exception {
        // Seven posts go in; the one with no title and the one with neither content, image nor
        // video are dropped, and b1 stays through its video despite empty content. The five kept
        // get ids 0 to 4 in feed order.
        SplashActivity splash = server.load("[" + String.join(",",
                post("A", "", "no title", true, "http://x/0.png", ""),
                post("A", "nothing to show", "", true, "", ""),
                post("A", "a1", "text", true, "http://x/1.png", ""),
                post("", "u1", "text", true, "", ""),
                post("A", "a2", "text", false, "", ""),
                post("B", "b1", "", true, "", "yt1"),
                post("", "u2", "text", false, "", "")) + "]", 200);

        assertStartEnabled(splash, R.string.list_is_correct);
        StringBuilder posts = new StringBuilder();
        for (Post post : SplashActivity.allPosts) posts.append(post.getId()).append(post.getTitle()).append(' ');
        assertEquals("0a1 1u1 2a2 3b1 4u2 ", posts.toString());
        StringBuilder categories = new StringBuilder();
        for (Category category : SplashActivity.categories) categories.append(category.getName()).append(category.getPostCount()).append(' ');
        // Named categories appear in first-seen order with count 0; the unclassified entry comes
        // last, counting u1 and u2.
        assertEquals("A0 B0 " + splash.getString(R.string.unclassified) + "2 ", categories.toString());
        // u1 is flagged favourite in the feed, yet only a1 and b1 are expected.
        assertEquals(2, SplashActivity.favoritePosts.size());
        assertEquals("a1", SplashActivity.favoritePosts.get(0).getTitle());
        assertEquals("b1", SplashActivity.favoritePosts.get(1).getTitle());
    }

    @Test
    public void offlineTheCachedCopyIsRead() throws Exception {
        // A 200 answer that is not JSON gives the download error and leaves the reload button
        // shown.
        SplashActivity splash = server.load("not json", 200);
        assertEquals(splash.getString(R.string.error_internet_in_download_db), message(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnReloadDB).getVisibility());

        // A good load first, so the next failing one has a cached feed to fall back to.
        server.load("[" + post("A", "a1", "text", false, "", "") + "]", 200);
        splash = server.load("", 500);
        // The 500 answer falls back to the cached one-post feed from the previous load.
        assertStartEnabled(splash, R.string.message_use_old_db);
        assertEquals("a1", SplashActivity.allPosts.get(0).getTitle());
        assertEquals(1, SplashActivity.allPosts.size());

        // An empty list from the server is an error of its own; after it, a 500 expects
        // error_after_get_old_db rather than the earlier one-post copy.
        splash = server.load("[]", 200);
        assertEquals(splash.getString(R.string.error_after_download_db), message(splash));
        splash = server.load("", 500);
        assertEquals(splash.getString(R.string.error_after_get_old_db), message(splash));

        // A second object with only a title makes the feed unusable; one post is expected in
        // allPosts and the reload button stays shown.
        splash = server.load("[" + post("A", "a1", "text", false, "", "") + ",{\"title\":\"a post without its other fields\"}]", 200);
        assertEquals(splash.getString(R.string.error_in_use_old_db), message(splash));
        assertEquals(1, SplashActivity.allPosts.size());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnReloadDB).getVisibility());
    }

    @Test
    public void startOpensTheMainScreenOnlyInTheOriginalVersion() throws Exception {
        String feed = "[" + post("A", "a1", "text", false, "", "") + "]";
        SplashActivity splash = server.load(feed, 200);
        // In the state load leaves, the start click opens MainActivity and finishes the splash.
        splash.findViewById(R.id.ibStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        splash = server.load(feed, 200);
        // Cleared after the load, so only the click's own check can refuse.
        SplashActivity.isOriginalVersion = false;
        splash.findViewById(R.id.ibStart).performClick();
        assertEquals(splash.getString(R.string.fake_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
