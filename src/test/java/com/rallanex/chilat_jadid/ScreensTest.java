/*
 * Loads a four-post feed before each test, then checks the main screen's clicks, the post screen's
 * content and highlighting, and a video post. The feed gives category A with a1 and a2, B with b1
 * and one post u1 with none; a1 and b1 are favourites, a1's image URL points at this server, and
 * b1 has a video id instead of content.
 */
package com.rallanex.chilat_jadid;

import static com.rallanex.chilat_jadid.PostsServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private PostsServer server;

    @Before
    public void loadPosts() throws Exception {
        server = new PostsServer();
        server.load("[" + String.join(",",
                post("A", "a1", "text", true, "http://127.0.0.1:" + server.port() + "/missing.png", ""),
                post("", "u1", "text", false, "", ""),
                post("A", "a2", "t2", false, "", ""),
                post("B", "b1", "", true, "", "yt1")) + "]", 200);
        // Every later request, including a1's image at /missing.png, now gets 404, so that image
        // load fails.
        server.status = 404;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int startedPost(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        // Returns -1 when the intent lacks the extra; each call also takes that intent off the
        // queue, so the next click is checked on its own.
        return started.getIntExtra("TAG_POST", -1);
    }

    private static PostActivity showPost(int index) {
        return Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("TAG_POST", index)).setup().get();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // "hidden" lets an assert tell a hidden view from one showing empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    @Test
    public void mainScreenOpensTheFirstPostOfACategoryOrAFavourite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.lvCategories);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("B", categories.getAdapter().getItem(1));
        // A opens a1 (id 0) and B opens b1 (id 3); the unclassified entry has count 1, so
        // MainActivity looks for category "" and opens u1 (id 1).
        int[] firstPosts = {0, 3, 1};
        for (int i = 0; i < firstPosts.length; i++) {
            shadowOf(categories).performItemClick(i);
            assertEquals(firstPosts[i], startedPost(main));
        }

        RecyclerView favorites = main.findViewById(R.id.rvFavorites);
        // Rows are laid out on the main looper, so the second favourite has no holder until it
        // runs.
        PostsServer.waitFor(() -> favorites.findViewHolderForAdapterPosition(1) != null);
        View b1 = favorites.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("b1", ((TextView) b1.findViewById(R.id.tvPostTitle)).getText().toString());
        b1.performClick();
        // Favourites are a1 then b1, so position 1 is b1, id 3.
        assertEquals(3, startedPost(main));
    }

    @Test
    public void postScreenShowsThePostBesideItsCategory() throws Exception {
        PostActivity post = showPost(0);
        assertEquals("a1", text(post, R.id.tvTitle));
        assertEquals("text", text(post, R.id.tvContent));
        assertEquals(View.GONE, post.findViewById(R.id.frameYoutube).getVisibility());
        ImageView image = post.findViewById(R.id.ivPost);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image request gets 404, so the error drawable no_image ends up in the view.
        PostsServer.waitFor(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.no_image);

        RecyclerView list = post.findViewById(R.id.rvPosts);
        // Post 0 is in category A, so the list holds a1 and a2.
        assertEquals(2, list.getAdapter().getItemCount());
        // Scrolled first so position 1 is laid out before its holder is looked up.
        list.scrollToPosition(1);
        PostsServer.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("a2", text(post, R.id.tvTitle));
        assertEquals("t2", text(post, R.id.tvContent));
        // a2 has no image or video, so both views are gone.
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.frameYoutube).getVisibility());
        // The flags sit on the shared Post objects: the click cleared a1's and set a2's.
        assertFalse(SplashActivity.allPosts.get(0).isSelected());
        assertTrue(SplashActivity.allPosts.get(2).isSelected());
        // Rebinding after notifyItemChanged happens on the looper, so the colours are polled.
        PostsServer.waitFor(() -> ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor() == Color.TRANSPARENT
                && ((ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor() != Color.TRANSPARENT);

        post.onBackPressed();
        // Back goes to a new MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());

        // Opening post 0 again marks it and clears a2's flag without any click.
        showPost(0);
        assertTrue(SplashActivity.allPosts.get(0).isSelected());
        assertFalse(SplashActivity.allPosts.get(2).isSelected());
    }

    @Test
    public void youtubePostPlaysInThePlayer() throws Exception {
        PostActivity post = showPost(3);
        // b1 has a video id and empty content, so the content text and image are hidden and the
        // player fragment in frameYoutube gets yt1 and is told to play.
        assertEquals("hidden", text(post, R.id.tvContent));
        assertEquals(View.GONE, post.findViewById(R.id.ivPost).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.frameYoutube).getVisibility());
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) post.getSupportFragmentManager().findFragmentById(R.id.frameYoutube);
        assertEquals("yt1", player.player.videoId);
        assertTrue(player.player.playing);
    }
}
