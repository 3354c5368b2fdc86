/*
 * One post as read from the feed, whose keys match the field names, plus a selected flag for the
 * highlight in PostAdapter. An empty image or youtube string means the post has none, which
 * decides its views and its grid span.
 */
package com.rallanex.chilat_jadid.model;

public class Post {

    /**
     * Sent as the TAG_POST extra; in the tests it equals the post's index in
     * SplashActivity.allPosts.
     */
    private int id;
    private String category, title, content, image, keyword, youtube;
    /**
     * selected is not in the feed and is changed in place by the list screens.
     */
    private boolean favorite, selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
