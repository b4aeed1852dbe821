/*
 * Pairs an image view with the asset path it was bound to, so a photo that finishes loading later
 * is shown only if the view still waits for that path.
 */
package com.mivorio.dev623845.app692457;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo load pending for a view. The view's tag holds the path it waits for; a view that has
 * been bound to another path since keeps its image.
 */
public class ImageRequest {
    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void deliver(BitmapDrawable drawable) {
        // Clearing the tag after showing the image means a second delivery for the same path finds
        // no match and leaves the view alone.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
