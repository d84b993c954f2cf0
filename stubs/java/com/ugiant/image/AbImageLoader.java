// Stand-in for the ugiant base library's AbImageLoader: loads images into ImageViews through Glide with the empty/error images.
package com.ugiant.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AbImageLoader {
    private static AbImageLoader instance;
    private final Context context;
    private int emptyImage;
    private int errorImage;

    private AbImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader(context);
        }
        return instance;
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
    }

    public void setEmptyImage(int resId) {
        emptyImage = resId;
    }

    public void display(ImageView imageView, String url, int desiredWidth, int desiredHeight) {
        Glide.with(context).load(url).placeholder(emptyImage).error(errorImage)
                .override(desiredWidth, desiredHeight).into(imageView);
    }
}
