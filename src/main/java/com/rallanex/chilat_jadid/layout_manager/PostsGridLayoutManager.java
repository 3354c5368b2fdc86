/*
 * A grid whose span lookup reads the post at each position, so the list passed in must be the one
 * the RecyclerView's adapter shows.
 */
package com.rallanex.chilat_jadid.layout_manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.rallanex.chilat_jadid.model.Post;

import java.util.ArrayList;

public class PostsGridLayoutManager extends GridLayoutManager {

    public PostsGridLayoutManager(Context context, final int spanCount, final ArrayList<Post> posts) {
        super(context, spanCount);

        // a post with no picture takes the whole row.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Post post = posts.get(position);
                // With two spans, a post with an image and one with only a video id take one
                // column each, while a post with both strings empty fills the row.
                return post.getImage().equals("") && post.getYoutube().equals("") ? spanCount : 1;
            }
        });
    }
}
