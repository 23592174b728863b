/*
 * A RecyclerView that changes how a touch-down is intercepted while a fling is still settling,
 * letting the tap through when the list sits at an edge.
 */
package com.norrenor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView
{

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // This is read before the super call, because the superclass may change the scroll state
        // while handling ACTION_DOWN.
        boolean before = (getScrollState() == RecyclerView.SCROLL_STATE_SETTLING);
        boolean retValue = super.onInterceptTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN && before) {
            getParent().requestDisallowInterceptTouchEvent(false);
            // At the top or bottom edge the fling is halted and the event is not intercepted, so
            // child views receive the down.
            if(!canScrollVertically(-1) || !canScrollVertically(1)){
                stopScroll();
                return false;
            }
        }
        return retValue;
    }
}
