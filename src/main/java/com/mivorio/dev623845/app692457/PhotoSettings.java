/*
 * One shared instance, made from the application context, loads asset photos through Glide and
 * keeps the results in a memory cache keyed by asset path. On a cache hit the caller gets the
 * photo directly. On a miss it gets null, and its ImageRequest receives the photo once Glide
 * finishes, which also fills the cache.
 */
package com.mivorio.dev623845.app692457;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's photo loader. Photos are decoded from the assets by Glide, off the main thread, and
 * the decoded ones are kept, up to an eighth of the heap.
 */
public class PhotoSettings {
    private static PhotoSettings instance;

    private final Context context;
    /**
     * The limit is in bytes because sizeOf counts bitmap bytes. A 256 MB heap allows 32 MB, about
     * seven 1080 by 1080 ARGB_8888 photos of 4,665,600 bytes each.
     */
    private final LruCache<String, BitmapDrawable> photos = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private PhotoSettings(Context context) {
        this.context = context;
    }

    public static synchronized PhotoSettings getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to the first
            // activity that asked for it.
            instance = new PhotoSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is kept. Otherwise returns null and hands the photo to
     * the request when it has loaded. Called on the main thread.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ImageRequest request) {
        BitmapDrawable drawable = photos.get(assetPath);
        if (drawable == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                    photos.put(assetPath, loaded);
                    request.deliver(loaded);
                }
            });
        }
        return drawable;
    }
}
