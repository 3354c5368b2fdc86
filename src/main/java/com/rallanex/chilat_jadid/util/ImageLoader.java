package com.rallanex.chilat_jadid.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {

    // Images load through Glide, tied to the lifecycle of the given activity.
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
