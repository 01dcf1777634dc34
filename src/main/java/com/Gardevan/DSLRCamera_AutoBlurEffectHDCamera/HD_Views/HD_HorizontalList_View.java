/*
 * Lays out every adapter item in one row and moves the row with scrollTo. The data observer marks
 * the children for rebuilding and asks for a layout. onLayout then recreates and places the
 * children left to right and records the total width that bounds every scroll. Drags, flings
 * stepped by computeScroll, and taps matched by content x all work within that bound.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A horizontal list: the adapter's views side by side, scrolled sideways by drag and fling. A tap on an
 * item goes to the OnItemClickListener with the item's position.
 */
public class HD_HorizontalList_View extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set by the observer and cleared once onLayout has rebuilt the children.
     */
    private boolean dataChanged;
    /**
     * Holds the sum of the children's measured widths from the last layout; it stays 0 until then,
     * so nothing can scroll before the first layout.
     */
    private int contentWidth;
    // The drag's scroll position with its fraction, so that the items keep up with the finger.
    private float dragX;
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HD_HorizontalList_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling and restarts the drag from where the list
                // actually is.
                scroller.forceFinished(true);
                dragX = getScrollX();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the scroll; with
                // maxScroll 500, dragX 490 and distanceX 30, the result is clamped to 500.
                dragX = Math.max(0, Math.min(dragX + distanceX, maxScroll()));
                scrollTo(Math.round(dragX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward fling moves back toward scroll 0;
                // the fling stays between 0 and maxScroll and never moves vertically.
                scroller.fling(getScrollX(), 0, Math.round(-velocityX), 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates; the child index equals the adapter
                // position, because onLayout adds one child per item in order.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // A count mismatch also triggers a rebuild, and each item's view is made anew with no view
        // reused.
        if (dataChanged || getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Items without layout params get wrap-content width and the list's height; adding
                // them in layout avoids another layout request.
                addViewInLayout(child, -1, params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
            }
            dataChanged = false;
        }
        // Items keep their own width and take the list's height; they are centred in it.
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // An explicit width or height is exact, with the height capped at the list's;
            // otherwise the item keeps its own width and at most the list's height. For example, a
            // 60-high item in a 100-high list gets childTop 20.
            child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    params.height > 0 ? MeasureSpec.makeMeasureSpec(Math.min(params.height, height), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // Keeps the scroll in range when the content shrinks: in a 300-wide view, a scroll of 500
        // over 800 of content becomes 300 once the content drops to 600.
        scrollTo(clamp(getScrollX()), 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling runs; each step is clamped and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    private int maxScroll() {
        return Math.max(0, contentWidth - getWidth());
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(scrollX, maxScroll()));
    }
}
