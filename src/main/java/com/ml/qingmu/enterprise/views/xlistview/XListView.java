/*
 * A ListView that adds a collapsible header and a footer, and drives both from its own touch
 * handling. onTouchEvent tracks the finger's vertical travel. At the top of the list it turns that
 * travel into header height; at the end of the list it counts it as pull-up distance. On release,
 * it either starts a refresh or loading, reporting through IXListViewListener, or puts the views
 * back. The pullRefreshing and pullLoading flags block a second start until stopRefresh or
 * stopLoadMore is called. setState draws each of the three states the same way for header and
 * footer.
 */
package com.ml.qingmu.enterprise.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is a header view
 * (so it counts in getHeaderViewsCount()); its height follows the finger, and a release past its
 * full height (xlistview_header) starts a refresh. The footer loads more on a tap, or on a release
 * after pulling up at the end of the list by more than the footer's height.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * NORMAL and READY only change the hint text; LOADING also shows the spinner.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener listener;
    /**
     * -1 means no finger position is known; it is reset on release so the next gesture starts
     * fresh.
     */
    private float lastY = -1;

    private View headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * The inflated layout's own height; it is both the release threshold and the height held while
     * refreshing.
     */
    private int headerRefreshHeight;

    private LinearLayout footerView;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private int footerHeight;
    private boolean footerAdded;
    /**
     * Upward finger travel gathered at the end of the list; the footer itself never moves, this
     * only picks its state.
     */
    private float pullUpDistance;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean pullRefreshing;
    private boolean pullLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header content sits in a container; its height (0 when closed) is what shows.
        LinearLayout headerView = new LinearLayout(context);
        headerContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
        // Read before setHeaderHeight(0) below overwrites the same layout params.
        headerRefreshHeight = headerContent.getLayoutParams().height;
        headerHint = (TextView) headerContent.findViewById(R.id.xlistview_header_hint_textview);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.xlistview_header_progressbar);
        headerView.addView(headerContent);
        setHeaderHeight(0);
        // As an unselectable header it takes adapter position 0, so getFirstVisiblePosition() == 0
        // means the header row is on screen.
        addHeaderView(headerView, null, false);

        // The footer content is hidden (gone) while load-more is off.
        footerView = new LinearLayout(context);
        footerContent = inflater.inflate(R.layout.xlistview_footer, footerView, false);
        footerHeight = footerContent.getLayoutParams().height;
        footerHint = (TextView) footerContent.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerContent.findViewById(R.id.xlistview_footer_progressbar);
        footerView.addView(footerContent);
        footerContent.setVisibility(View.GONE);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Turning load-more on or off drops any load in progress, so a later stopLoadMore does
        // nothing.
        pullLoading = false;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        setState(footerHint, footerProgress, STATE_NORMAL, R.string.xlistview_footer_hint_normal,
                R.string.xlistview_footer_hint_ready);
    }

    /**
     * Closes the header after a refresh.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    /**
     * Puts the footer back to "查看更多" after a load.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A MOVE that arrives with no known position gets a delta of zero instead of a jump from
        // -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down since the last event.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int headerHeight = getHeaderHeight();
                // The header branch comes first. An already open header also follows upward moves,
                // so it can be pushed closed. Example: threshold 60, height 40, delta +30 gives 70
                // and READY, while delta -50 clamps to 0.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // Pulling down at the top: the header opens as far as the finger moves.
                    headerHeight = Math.max(0, headerHeight + (int) deltaY);
                    setHeaderHeight(headerHeight);
                    setHeaderState(headerHeight > headerRefreshHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list pinned to the top while the header grows, so the list does
                    // not scroll instead.
                    setSelection(0);
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (pullUpDistance > 0 || deltaY < 0)) {
                    // Pulling up at the end of the list.
                    pullUpDistance = Math.max(0, pullUpDistance - deltaY);
                    setFooterState(pullUpDistance > footerHeight ? STATE_READY : STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!pullRefreshing) {
                    // A header opened past the threshold snaps back to the threshold height and
                    // stays there until stopRefresh; a shorter one closes.
                    if (getHeaderHeight() > headerRefreshHeight) {
                        pullRefreshing = true;
                        setHeaderHeight(headerRefreshHeight);
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore still checks enablePullLoad and pullLoading, so releasing again
                // while a load runs does not fire onLoadMore twice.
                if (pullUpDistance > footerHeight) {
                    startLoadMore();
                } else if (!pullLoading) {
                    setFooterState(STATE_NORMAL);
                }
                pullUpDistance = 0;
                break;
        }
        // The event always reaches ListView too, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * Shared by the footer tap and the pull-up release.
     */
    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = height;
        // Setting the params again is what makes the container lay out with the new height.
        headerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        setState(headerHint, headerProgress, state, R.string.xlistview_header_hint_normal,
                R.string.xlistview_header_hint_ready);
    }

    private void setFooterState(int state) {
        setState(footerHint, footerProgress, state, R.string.xlistview_footer_hint_normal,
                R.string.xlistview_footer_hint_ready);
    }

    /**
     * Shows the hint for the state; while loading, the spinner and "正在加载..." instead.
     */
    private void setState(TextView hint, ProgressBar progress, int state, int normalText, int readyText) {
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // Any state other than NORMAL or READY shows the loading text.
        hint.setText(state == STATE_NORMAL ? normalText : state == STATE_READY ? readyText : R.string.xlistview_loading);
    }
}
