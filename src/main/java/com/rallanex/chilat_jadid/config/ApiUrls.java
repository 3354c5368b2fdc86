package com.rallanex.chilat_jadid.config;

public class ApiUrls {

    // The posts server on this machine (see README: python3 -m http.server serves stubs/posts.json).
    public static String POSTS_URL = "http://127.0.0.1:8080/posts.json";
}
