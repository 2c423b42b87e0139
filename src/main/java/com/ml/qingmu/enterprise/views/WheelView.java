/*
 * Scroll-based picker. setItems builds a column of fixed-height text rows padded with offset empty
 * rows at each end. onMeasure sizes the window to 2 * offset + 1 rows, so the middle row sits
 * offset rows below the top. When a touch ends, scrollerTask polls until scrolling stops, snaps to
 * the nearest item and reports it. onScrollChanged darkens whichever row is currently in the
 * middle. setOffset must be called before setItems, because both the padding rows and the measured
 * height read offset.
 */
package com.ml.qingmu.enterprise.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: one row per item with offset empty rows above and below, 2 * offset + 1 rows
 * visible, the middle one being the selection. The selected index counts the empty rows above, so
 * item i is reported as i + offset.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * One row's height in pixels, 40dp converted at the screen's density; all scroll-to-index
     * arithmetic divides by it.
     */
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Shared by onTouchEvent and scrollerTask: the scroll position seen at the last check,
     * compared again 50 ms later.
     */
    private int lastScrollY;

    /**
     * Run after a touch ends, until the scroll stops: then snaps to the nearest item.
     */
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Re-checks every 50 ms while a fling is still moving, so the snap waits for the
            // scroll to settle.
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Adding half a row before dividing rounds to the nearest item. For example, with
            // 120px rows, a scrollY of 190 gives (190 + 60) / 120 = 2, so the view snaps to 240
            // and selects items.get(2).
            int index = (lastScrollY + itemHeight / 2) / itemHeight;
            // Keeps the index within the real items, so overscroll onto the padding rows still
            // lands on the first or last item.
            index = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, index * itemHeight);
            onSelected(index);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = CommonUtils.dip2px(context, 40);
        // ScrollView accepts a single child, so all rows go into this one vertical LinearLayout.
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Fills the rows: offset empty rows, the items, offset empty rows.
     */
    public void setItems(List<String> list) {
        // The list is copied, so later changes to the caller's list do not change items or the
        // rows.
        items = new ArrayList<>(list);
        views.removeAllViews();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        for (String row : rows) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText(row);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Colours the rows right away, since no scroll event will occur until the user touches the
        // view.
        refreshItemColors(getScrollY());
        requestLayout();
    }

    /**
     * Selects item index (0 = first item) and reports it as index + offset.
     */
    public void setSeletion(final int index) {
        // Posted so the scroll happens once the rows are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                // Row index * itemHeight puts item index in the middle, because the offset padding
                // rows sit above it.
                scrollTo(0, index * itemHeight);
            }
        });
        // The listener is called immediately, before the posted scroll has happened.
        onSelected(index);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void onSelected(int index) {
        if (onWheelViewListener != null) {
            // The listener receives the row position index + offset along with the item text.
            onWheelViewListener.onSelected(index + offset, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly 2 * offset + 1 rows tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    /**
     * Darkens the row in the middle of the window.
     */
    private void refreshItemColors(int scrollY) {
        // The same rounding as in scrollerTask, plus offset, gives the child index of the middle
        // row, because children include the padding rows.
        int middle = (scrollY + itemHeight / 2) / itemHeight + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Removing the pending run first ensures only one polling loop is active per release.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
