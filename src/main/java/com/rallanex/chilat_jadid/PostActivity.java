/*
 * Shows one post in full and, below it, a list of the posts that share its category, so the user
 * can switch posts by tapping a row. onCreate reads an index into SplashActivity.allPosts from the
 * TAG_POST extra. It builds the same-category list from that shared static list and renders the
 * chosen post. onItemClick then passes the adapter's position in that smaller list to showPost. A
 * post with a YouTube id plays in a fragment placed in the frame and its image is hidden;
 * otherwise its image, if any, is loaded. Back always opens MainActivity.
 */
package com.rallanex.chilat_jadid;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallanex.chilat_jadid.adapter.PostAdapter;
import com.rallanex.chilat_jadid.model.Post;
import com.rallanex.chilat_jadid.layout_manager.PostsGridLayoutManager;
import com.rallanex.chilat_jadid.util.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

public class PostActivity extends AppCompatActivity implements PostAdapter.OnItemClickListener {

    private TextView titleView , contentView ;
    private ImageView imageView ;
    private FrameLayout youtubeFrame ;
    private PostAdapter adapter ;
    /**
     * Holds the same Post objects as SplashActivity.allPosts, not copies, so setSelected calls
     * here change the shared list too. Positions in this list differ from positions in allPosts.
     */
    private ArrayList<Post> posts = new ArrayList<>();
    /**
     * The post now on screen. The YouTube success callback reads it when the player becomes ready,
     * not when the listener is created.
     */
    private Post currentPost ;

    static {
        // Lets AppCompat inflate vector drawables from resources. It sits in a static block so it
        // runs once when the class loads, before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Takes a position in posts, the adapter's list, not in allPosts. -1, the value RecyclerView
     * uses for "no position", leaves the screen unchanged.
     */
    private void showPost(int position){

        if (position != -1){

            currentPost = posts.get(position) ;
            if (currentPost != null){

                // Marks the tapped post selected so the adapter can draw it as the current row.
                posts.get(position).setSelected(true);

                // Title and content are each hidden with GONE when null or empty, so the layout
                // closes the gap instead of leaving a blank area.
                if (currentPost.getTitle() != null && !currentPost.getTitle().equalsIgnoreCase("")){
                    titleView.setText(currentPost.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                }
                else{ titleView.setVisibility(View.GONE); }

                if (currentPost != null && currentPost.getContent() != null && !currentPost.getContent().equals("")){
                    contentView.setText(currentPost.getContent());
                    contentView.setVisibility(View.VISIBLE);
                }
                else { contentView.setVisibility(View.GONE); }

                // A YouTube id takes precedence over an image: when both are set, only the video
                // is shown.
                if (currentPost.getYoutube() != null && !currentPost.getYoutube().equals("")){

                    imageView.setVisibility(View.GONE);

                    youtubeFrame.setVisibility(View.VISIBLE);
                    YouTubePlayerSupportFragment youTubeFragment = YouTubePlayerSupportFragment.newInstance();
                    // Each call commits a new player fragment into the frame, replacing the one
                    // shown for the previous post.
                    getSupportFragmentManager().beginTransaction().replace(youtubeFrame.getId(), youTubeFragment).commit();

                    youTubeFragment.initialize("", new YouTubePlayer.OnInitializedListener() {

                        // Shows the initialization result's text as a long toast and logs it. The
                        // frame stays visible with no video in it.
                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                            String errorMessage = error.toString();
                            Toast.makeText(PostActivity.this, errorMessage , Toast.LENGTH_LONG).show();
                            Log.d("errorMessage:", errorMessage);
                        }

                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                            // wasRestored is true when the player comes back from saved state with
                            // its own video, so styling and loading run only for a fresh player.
                            if (!wasRestored) {

                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                                player.setShowFullscreenButton(false);
                                // Reads currentPost at callback time. If another post is tapped
                                // before the player is ready, this loads that later post's video.
                                player.loadVideo(currentPost.getYoutube());
                                player.play();
                            }
                        }

                    });
                }else{
                    youtubeFrame.setVisibility(View.GONE);

                    if (currentPost.getImage() != null && !currentPost.getImage().equals("")){

                        imageView.setVisibility(View.VISIBLE);
                        // Loads the image URL into the view with a gray placeholder while loading
                        // and the no_image drawable on failure. DiskCacheStrategy.RESULT caches
                        // the transformed result rather than the source.
                        ImageLoader.with(this)
                                .load(currentPost.getImage())
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .error(R.drawable.no_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imageView);

                    }else{
                        imageView.setVisibility(View.GONE);
                    }

                }

                // adapter is null only when onCreate skipped setup. Only the tapped row is
                // redrawn.
                if (adapter != null){   adapter.notifyItemChanged(position); }

            }
        }

    }

    @Override
    public void onItemClick(int position, View v) {

        showPost(position);
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour: opens MainActivity and finishes this screen instead
        // of returning to whatever started it.
        startActivity(new Intent(this , MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);


        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        imageView = (ImageView) findViewById(R.id.ivPost);
        youtubeFrame = (FrameLayout) findViewById(R.id.frameYoutube);
        RecyclerView postsRecyclerView = (RecyclerView) findViewById(R.id.rvPosts);


        // Index into SplashActivity.allPosts. The default -1 means the views are found but no list
        // or post is shown.
        int postPosition = getIntent().getIntExtra("TAG_POST", -1);


        if (postPosition != -1){
            currentPost = SplashActivity.allPosts.get(postPosition);
            if (currentPost != null){
                // Collects every post whose category equals the chosen one, in allPosts order.
                // Only these posts get their selected flag reset: true at the chosen index, false
                // for the rest. For example, categories [a, b, a] with index 2 give posts
                // [allPosts 0, allPosts 2], with the second row selected.
                for (int i = 0; i < SplashActivity.allPosts.size(); i++) {
                    if (SplashActivity.allPosts.get(i).getCategory().equals(currentPost.getCategory())){

                        SplashActivity.allPosts.get(i).setSelected(i == postPosition);

                        posts.add(SplashActivity.allPosts.get(i));
                    }
                }
                postsRecyclerView.setHasFixedSize(true);
                adapter = new PostAdapter(posts, this , true);
                ((SimpleItemAnimator) postsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                postsRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                postsRecyclerView.setLayoutManager(new PostsGridLayoutManager(this, 1, posts));

                // Renders the first post with the same rules as showPost but without the adapter
                // notification, since the loop above already set the flags and the adapter is new.
                if (currentPost.getTitle() != null && !currentPost.getTitle().equalsIgnoreCase("")){
                    titleView.setText(currentPost.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                }
                else{ titleView.setVisibility(View.GONE); }

                if (currentPost != null && currentPost.getContent() != null && !currentPost.getContent().equals("")){
                    contentView.setText(currentPost.getContent());
                    contentView.setVisibility(View.VISIBLE);
                }
                else { contentView.setVisibility(View.GONE); }

                if (currentPost.getYoutube() != null && !currentPost.getYoutube().equals("")){

                    imageView.setVisibility(View.GONE);

                    youtubeFrame.setVisibility(View.VISIBLE);
                    YouTubePlayerSupportFragment youTubeFragment = YouTubePlayerSupportFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(youtubeFrame.getId(), youTubeFragment).commit();

                    youTubeFragment.initialize("", new YouTubePlayer.OnInitializedListener() {

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                            String errorMessage = error.toString();
                            Toast.makeText(PostActivity.this, errorMessage , Toast.LENGTH_LONG).show();
                            Log.d("errorMessage:", errorMessage);
                        }

                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                            if (!wasRestored) {

                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                                player.setShowFullscreenButton(false);
                                player.loadVideo(currentPost.getYoutube());
                                player.play();
                            }
                        }

                    });
                }else{
                    youtubeFrame.setVisibility(View.GONE);

                    if (currentPost.getImage() != null && !currentPost.getImage().equals("")){

                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.with(this)
                                .load(currentPost.getImage())
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .error(R.drawable.no_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imageView);

                    }else{
                        imageView.setVisibility(View.GONE);
                    }

                }
            }
        }

    }
}
