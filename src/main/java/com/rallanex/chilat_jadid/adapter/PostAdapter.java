/*
 * Binds a list of posts to item_post views, showing the title and, when there is one, the picture
 * loaded from its URL. With marking on, a post whose selected flag is set gets a yellow
 * background, and a click clears the flag on every other post and redraws those rows before the
 * listener, if set, gets the position. The flags live on the Post objects themselves, so every
 * list holding the same posts sees the change.
 */
package com.rallanex.chilat_jadid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanex.chilat_jadid.R;
import com.rallanex.chilat_jadid.model.Post;
import com.rallanex.chilat_jadid.util.ImageLoader;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private static final int MARKED_COLOR = Color.rgb(255, 224, 130);

    private final ArrayList<Post> posts;
    private final Context context;
    private final boolean marking;
    /**
     * May stay null; a click then only does the unmarking.
     */
    private OnItemClickListener onItemClickListener;

    public PostAdapter(ArrayList<Post> posts, Context context, boolean marking) {
        this.posts = posts;
        this.context = context;
        this.marking = marking;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post post = posts.get(position);
        holder.titleView.setText(post.getTitle());
        // Set on every bind, both ways, since a recycled view would otherwise keep the colour of
        // the post it showed before.
        holder.itemView.setBackgroundColor(marking && post.isSelected() ? MARKED_COLOR : Color.TRANSPARENT);

        // An empty image string means no picture; visibility is set in both branches for the same
        // recycling reason.
        if (post.getImage().equals("")) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // Gray shows while loading; the no_image drawable replaces it when the load fails, as
            // for a URL that answers 404.
            ImageLoader.with(context)
                    .load(post.getImage())
                    .placeholder(new ColorDrawable(Color.GRAY))
                    .error(R.drawable.no_image)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleView;
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvPostTitle);
            imageView = (ImageView) itemView.findViewById(R.id.ivPostImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes while the item is being removed or the data changed before a new
            // layout; such a click is dropped.
            if (position == RecyclerView.NO_POSITION) return;

            // one post is marked at a time: unmark the others before the listener marks this one.
            if (marking) {
                for (int i = 0; i < posts.size(); i++) {
                    if (i != position && posts.get(i).isSelected()) {
                        posts.get(i).setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }

            if (onItemClickListener != null) onItemClickListener.onItemClick(position, v);
        }
    }
}
