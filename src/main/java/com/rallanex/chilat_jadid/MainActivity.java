/*
 * Builds the home screen from the lists SplashActivity holds in static fields: category names go
 * into a plain ListView and the favourite posts into a two-column grid. Both click paths end in
 * showPost, which starts PostActivity with the post's id and finishes this activity, so those
 * lists must already be filled before this screen is created.
 */
package com.rallanex.chilat_jadid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallanex.chilat_jadid.adapter.PostAdapter;
import com.rallanex.chilat_jadid.layout_manager.PostsGridLayoutManager;
import com.rallanex.chilat_jadid.model.Category;
import com.rallanex.chilat_jadid.model.Post;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements PostAdapter.OnItemClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ArrayAdapter shows each item's toString, so the names are copied out in the order of
        // SplashActivity.categories, which keeps a clicked position usable as an index into that
        // list.
        ArrayList<String> categoryNames = new ArrayList<>();
        for (Category category : SplashActivity.categories)
            categoryNames.add(category.getName());

        ListView categoriesView = (ListView) findViewById(R.id.lvCategories);
        categoriesView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames));
        categoriesView.setOnItemClickListener(this);

        // Marking is off here, so favourites are never highlighted; the adapter keeps this same
        // list object.
        PostAdapter adapter = new PostAdapter(SplashActivity.favoritePosts, this, false);
        adapter.setOnItemClickListener(this);
        RecyclerView favoritesView = (RecyclerView) findViewById(R.id.rvFavorites);
        favoritesView.setAdapter(adapter);
        // The layout manager reads the same list to size its spans, so positions in the grid and
        // the adapter match.
        favoritesView.setLayoutManager(new PostsGridLayoutManager(this, 2, SplashActivity.favoritePosts));
    }

    // a category opens its first post; only the unclassified entry counts its posts, those with no category.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = SplashActivity.categories.get(position);
        // With categories A, B and the unclassified entry with count 1, position 2 searches for
        // category "" and opens the first post that has none.
        String name = category.getPostCount() > 0 ? "" : category.getName();
        for (Post post : SplashActivity.allPosts) {
            if (post.getCategory().equals(name)) {
                showPost(post);
                return;
            }
        }
    }

    // a favourite opens that post.
    @Override
    public void onItemClick(int position, View v) {
        showPost(SplashActivity.favoritePosts.get(position));
    }

    private void showPost(Post post) {
        startActivity(new Intent(this, PostActivity.class).putExtra("TAG_POST", post.getId()));
        finish();
    }
}
