// Stand-in for gtomato's CarouselView: a small working carousel on RecyclerView. Its
// CarouselLayoutManager places every item at the centre and the ViewTransformer moves it by its
// position relative to the centre (0 = centred, 1 = one item to the right, fractions while scrolling);
// a drag scrolls, and when the scrolling stops the nearest item is snapped to the centre and reported
// to the OnItemSelectedListener. Written in Java because the code overrides ViewTransformer with both
// nullable and non-null parameters.
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.manager.CarouselLayoutManager;

public class CarouselView extends RecyclerView {

    public interface ViewTransformer {
        void onAttach(CarouselLayoutManager layoutManager);

        /** position: the item's offset from the centre, in items. */
        void transform(View view, float position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter<?> adapter);

        void onItemDeselected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter<?> adapter);
    }

    private final CarouselLayoutManager layoutManager = new CarouselLayoutManager();
    private ViewTransformer transformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean enableFling = true;
    // Layout position of the selected item, or NO_POSITION.
    private int selectedPosition = NO_POSITION;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(layoutManager);
        layoutManager.setOnLayoutListener(new Runnable() {
            @Override
            public void run() {
                if (getScrollState() == SCROLL_STATE_IDLE) post(new Runnable() {
                    @Override
                    public void run() {
                        updateSelection();
                    }
                });
            }
        });
    }

    public ViewTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        layoutManager.setTransformer(transformer);
        if (transformer != null) transformer.onAttach(layoutManager);
    }

    public boolean getEnableFling() {
        return enableFling;
    }

    public void setEnableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }

    /** When infinite the items repeat past both ends. */
    public void setInfinite(boolean infinite) {
        layoutManager.setInfinite(infinite);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        selectedPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Without fling the scrolling stops where the finger lets go and the nearest item is snapped.
        return enableFling && super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        int dx = layoutManager.getSnapDistance();
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        } else if (!layoutManager.isSnapped()) {
            // Less than a pixel off: lands on the item at once; the layout reports the selection.
            layoutManager.scrollToPosition(layoutManager.getCurrentPosition());
        } else {
            updateSelection();
        }
    }

    /** Reports the centred item when it differs from the one reported last. */
    private void updateSelection() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || !layoutManager.isSnapped()) return;
        int position = layoutManager.getCurrentPosition();
        if (position == selectedPosition) return;
        int previous = selectedPosition;
        selectedPosition = position;
        if (onItemSelectedListener == null) return;
        if (previous != NO_POSITION && layoutManager.toAdapterPosition(previous) < adapter.getItemCount()) {
            onItemSelectedListener.onItemDeselected(this, previous, layoutManager.toAdapterPosition(previous), adapter);
        }
        onItemSelectedListener.onItemSelected(this, position, layoutManager.toAdapterPosition(position), adapter);
    }
}
