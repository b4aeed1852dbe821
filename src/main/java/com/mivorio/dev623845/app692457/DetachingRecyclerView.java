/*
 * A RecyclerView that drops its adapter on detach, passing true to swapAdapter so the existing
 * views are removed and recycled.
 */
package com.mivorio.dev623845.app692457;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Releases its adapter when detached from the window.
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after super, so the base detach happens first; a reattached view has no adapter
        // until one is set again.
        swapAdapter(null, true);
    }
}
