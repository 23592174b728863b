// Stand-in for gtomato's CarouselLayoutManager: the layout manager of CarouselView. The scroll state is
// kept in items (1.0 = one item width); every item near the centre is laid out at the centre and handed
// to the CarouselView.ViewTransformer with its offset from the scroll state, the nearest item drawn on
// top. When infinite, positions go on past both ends and wrap onto the adapter.
package com.gtomato.android.ui.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.widget.CarouselView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    private CarouselView.ViewTransformer transformer;
    private boolean infinite;
    // The centred layout position, with fractions while scrolling.
    private float scroll;
    // Width of the centred item in px, from the last layout.
    private int itemWidth;
    private Runnable onLayoutListener;

    public void setTransformer(CarouselView.ViewTransformer transformer) {
        this.transformer = transformer;
        requestLayout();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    /** Called after each layout pass. */
    public void setOnLayoutListener(Runnable listener) {
        onLayoutListener = listener;
    }

    /** The layout position nearest the centre. */
    public int getCurrentPosition() {
        return Math.round(scroll);
    }

    public boolean isSnapped() {
        return scroll == Math.round(scroll);
    }

    /** Pixels to scroll to centre the nearest item. */
    public int getSnapDistance() {
        return Math.round((Math.round(scroll) - scroll) * itemWidth);
    }

    /** The adapter position shown at a layout position. */
    public int toAdapterPosition(int position) {
        int count = getItemCount();
        if (!infinite || count == 0) return position;
        return ((position % count) + count) % count;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        scroll = 0;
        removeAllViews();
    }

    @Override
    public boolean canScrollHorizontally() {
        return getItemCount() > 0;
    }

    @Override
    public void scrollToPosition(int position) {
        scroll = position;
        requestLayout();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || itemWidth == 0) return 0;
        float target = scroll + (float) dx / itemWidth;
        if (!infinite) target = Math.max(0, Math.min(count - 1, target));
        // Within half a pixel of an item the scroll lands exactly on it, so that item gets position 0f.
        if (Math.abs(target - Math.round(target)) * itemWidth < 0.5f) target = Math.round(target);
        int consumed = Math.round((target - scroll) * itemWidth);
        scroll = target;
        fill(recycler, count);
        // Views left over from the previous pass are recycled.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeDetachedView(holder.itemView);
            recycler.recycleView(holder.itemView);
        }
        return infinite ? dx : consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            scroll = 0;
            return;
        }
        if (!infinite) scroll = Math.max(0, Math.min(count - 1, scroll));
        int knownWidth = itemWidth;
        fill(recycler, count);
        // The first pass only learns the item width; the second shows every item that fits.
        if (knownWidth == 0 && itemWidth > 0) fill(recycler, count);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (onLayoutListener != null) onLayoutListener.run();
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        final int current = Math.round(scroll);
        int reach = itemWidth > 0 ? getWidth() / itemWidth / 2 + 1 : 1;
        // Layout positions to show, each adapter position at most once.
        List<Integer> positions = new ArrayList<>();
        Set<Integer> shown = new HashSet<>();
        for (int d = 0; d <= reach; d++) {
            for (int position : d == 0 ? new int[]{current} : new int[]{current - d, current + d}) {
                if (!infinite && (position < 0 || position >= count)) continue;
                if (shown.add(toAdapterPosition(position))) positions.add(position);
            }
        }
        // The farthest first, so the nearest is drawn on top.
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - scroll), Math.abs(a - scroll));
            }
        });
        int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int position : positions) {
            View view = recycler.getViewForPosition(toAdapterPosition(position));
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft() + (parentWidth - width) / 2;
            int top = getPaddingTop() + (parentHeight - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            if (position == current) itemWidth = width;
            if (transformer != null) transformer.transform(view, position - scroll);
        }
    }
}
