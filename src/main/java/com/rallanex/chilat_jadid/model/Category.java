/*
 * A category name with a post count; in the tests only the unclassified entry has a non-zero
 * count, which MainActivity relies on.
 */
package com.rallanex.chilat_jadid.model;

public class Category {

    private String name;
    private int postCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
