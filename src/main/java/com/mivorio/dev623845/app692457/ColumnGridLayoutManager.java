/*
 * Picks a span count for GridLayoutManager so each column comes out close to a target width. The
 * target is ScreenUtils.getBaseWidth divided by the count given at construction, and
 * computeSpanCount compares it with the RecyclerView's measured width while trying larger counts.
 * The view is held weakly from attach to detach. If the view has not been measured yet, a one-shot
 * global layout listener runs the computation again once it has a width.
 */
package com.mivorio.dev623845.app692457;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak, so the manager does not keep the view alive; it is empty before attach and after
     * detach, and then computeSpanCount returns the default.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /** Mirrors the last value passed to setSpanCount. */
    protected int spanCount;
    /** The count given at construction: every computation aims at the width it gives. */
    private final int baseSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        baseSpanCount = spanCount;
    }

    /**
     * Tries counts from the default up to default+8 and keeps the one whose integer column width
     * is closest to the target; on a tie the smaller count stays, and the search stops once the
     * gap starts growing. Example: a base width of 720 with 3 spans gives a target of 240, and the
     * view is 1080 wide. 3 spans give 360 (gap 120), 4 give 270 (gap 30), 5 give 216 (gap 24) and
     * 6 give 180 (gap 60, larger than 24), so the search stops and returns 5. The result is never
     * below the default.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Returns the default for now, and the listener sets the real count after layout.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultSpanCount;
        }
        final Context context = recyclerView.getContext();
        if (!ScreenUtils.supportsAdaptiveColumns(context)) {
            return defaultSpanCount;
        }
        int desiredSpanCount = defaultSpanCount;
        int recyclerViewWidth = recyclerView.getWidth();
        int targetItemWidth = ScreenUtils.getBaseWidth(context) / defaultSpanCount;
        int leastDelta = Integer.MAX_VALUE;
        int previousDelta = Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++) {
            int currentSpanCount = defaultSpanCount + i;
            int itemWidth = recyclerViewWidth / currentSpanCount;
            int currentDelta = Math.abs(itemWidth - targetItemWidth);
            if (currentDelta < leastDelta) {
                leastDelta = currentDelta;
                desiredSpanCount = currentSpanCount;
            } else {
                if (currentDelta > previousDelta) {
                    // deltas are growing again, keep the best span count found so far
                    break;
                }
            }
            previousDelta = currentDelta;
        }
        return desiredSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The given count, not the current one, is the default and the divisor for the target
        // width, so attaching again does not raise the count further.
        int spans = computeSpanCount(baseSpanCount);
        setSpanCount(spans);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Removes itself on its first callback, so the count is recomputed for a single layout pass
     * only. It then sets the count on whatever GridLayoutManager the view holds.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            ViewTreeObserver obs = recyclerView.getViewTreeObserver();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeGlobalOnLayoutListener(this);
            } else {
                obs.removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(baseSpanCount));
        }
    }
}
