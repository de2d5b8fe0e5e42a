// Stand-in for com.baoyz.pullrefreshlayout:library (not served by the registry): a layout around one
// scrolling child; pulling down past a threshold while the child is at its top starts a refresh.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    private static final float PULL_THRESHOLD_DP = 64f;
    private int refreshStyle;
    private boolean refreshing;
    private float downY = -1f;
    private OnRefreshListener onRefreshListener;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here the style is only kept for getRefreshStyle and no refresh indicator is drawn, whereas
     * the library swaps in the drawable for the chosen style.
     */
    public void setRefreshStyle(int style) {
        refreshStyle = style;
    }

    public int getRefreshStyle() {
        return refreshStyle;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean childAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && childAtTop()) {
            return ev.getY() - downY > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && downY >= 0
                && ev.getY() - downY > PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density) {
            refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
