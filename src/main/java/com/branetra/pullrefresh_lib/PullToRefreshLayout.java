/*
 * Follows a vertical drag through onInterceptTouchEvent and onTouchEvent and stores its travel in
 * pullDownY or pullUpY. move() shifts all three children by that amount with translations.
 * changeState switches the icons and texts of head and footer through six states. A release in a
 * release state holds the content at the head's or footer's height and calls the listener. The
 * caller ends that with refreshFinish or loadmoreFinish, which shows the result, then returns to
 * INIT at rest after 800 ms. The children and their icons are looked up on the first layout.
 */
package com.branetra.pullrefresh_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetra.onlybuy.R;

/**
 * Pull-to-refresh container. Child 0 is the head (refresh_head), child 1 the Pullable content and
 * child 2 the footer (load_more). The content follows the finger at half its travel; released
 * past the head's height it refreshes, past the footer's height it loads more.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Results for refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as a
     * failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * A new pull can start only in INIT, so REFRESHING, LOADING and DONE block pulls until the
     * content is back at rest.
     */
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
    private int state = INIT;
    private OnRefreshListener listener;
    private View headView, pullableView, loadmoreView;
    private View pullIcon, refreshingIcon, stateIv, pullupIcon, loadingIcon, loadstateIv;
    private TextView stateTv, loadstateTv;
    /** How far the content is moved down (>= 0) or up (<= 0), in px. */
    private float pullDownY, pullUpY;
    /**
     * Y of the press and of the last handled move, in this view's coordinates.
     */
    private float downY, lastY;
    /**
     * pulling is true from the start of a pull until release; pullingDown fixes the direction for
     * the whole gesture.
     */
    private boolean pulling, pullingDown;
    private int touchSlop;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh in progress with SUCCEED or FAIL; does nothing when none is. */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING) {
            return;
        }
        refreshingIcon.setVisibility(GONE);
        stateIv.setVisibility(VISIBLE);
        stateTv.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        hideLater();
    }

    /** Ends a load-more in progress with SUCCEED or FAIL; does nothing when none is. */
    public void loadmoreFinish(int loadResult) {
        if (state != LOADING) {
            return;
        }
        loadingIcon.setVisibility(GONE);
        loadstateIv.setVisibility(VISIBLE);
        loadstateTv.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        hideLater();
    }

    /** The result text stays for a moment, then the content moves back. */
    private void hideLater() {
        // DONE keeps startPull from starting a new pull while the result text is shown.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both offsets go to zero so move() puts the content back at rest.
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                move();
            }
        }, 800);
    }

    /**
     * Each state changes only the views it needs; INIT resets head and footer together, and a
     * rotation of 180 turns the arrow.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                pullIcon.setVisibility(VISIBLE);
                pullIcon.setRotation(0);
                refreshingIcon.setVisibility(GONE);
                stateIv.setVisibility(GONE);
                stateTv.setText("下拉刷新");
                pullupIcon.setVisibility(VISIBLE);
                pullupIcon.setRotation(0);
                loadingIcon.setVisibility(GONE);
                loadstateIv.setVisibility(GONE);
                loadstateTv.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                pullIcon.setRotation(180);
                stateTv.setText("释放立即刷新");
                break;
            case REFRESHING:
                pullIcon.setVisibility(GONE);
                refreshingIcon.setVisibility(VISIBLE);
                stateTv.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                pullupIcon.setRotation(180);
                loadstateTv.setText("释放立即加载");
                break;
            case LOADING:
                pullupIcon.setVisibility(GONE);
                loadingIcon.setVisibility(VISIBLE);
                loadstateTv.setText("正在加载...");
                break;
        }
    }

    /** A move past the touch slop starts a pull when the content allows that direction. */
    private boolean startPull(MotionEvent ev) {
        // downY is recorded on every press, so a pull measured later counts from where the finger
        // went down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == INIT) {
            float dy = ev.getY() - downY;
            Pullable pullable = (Pullable) pullableView;
            // && binds tighter than ||, so each direction is checked against its own Pullable
            // test; with a slop of 8, dy 10 and canPullDown true start a downward pull.
            if (dy > touchSlop && pullable.canPullDown() || dy < -touchSlop && pullable.canPullUp()) {
                pulling = true;
                pullingDown = dy > 0;
                lastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the content.
        return startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            // Accepting ACTION_DOWN when no child took it keeps the moves coming here, so
            // startPull can still begin a pull.
            return startPull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half the finger's travel: a 100 px drag moves it 50 px.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (pullingDown) {
                    // Clamped at 0, so reversing a downward pull stops at rest instead of turning
                    // into an upward pull.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // Reaching the head's height arms the refresh; dropping back below it disarms
                    // it.
                    if (state == INIT && pullDownY >= headView.getMeasuredHeight()) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY < headView.getMeasuredHeight()) {
                        changeState(INIT);
                    }
                } else {
                    // Mirrors the downward case: pullUpY stays at 0 or below, and the footer's
                    // height arms a load.
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state == INIT && -pullUpY >= loadmoreView.getMeasuredHeight()) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreView.getMeasuredHeight()) {
                        changeState(INIT);
                    }
                }
                move();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    // Holds the content at the head's height so the head stays fully visible
                    // during the refresh; the listener has to be set.
                    pullDownY = headView.getMeasuredHeight();
                    changeState(REFRESHING);
                    listener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreView.getMeasuredHeight();
                    changeState(LOADING);
                    listener.onLoadMore(this);
                } else {
                    // Any other release puts the content back at once, with no animation.
                    pullDownY = 0;
                    pullUpY = 0;
                }
                move();
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children and their icons are looked up only once, and INIT sets the starting texts.
        if (headView == null) {
            headView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            pullIcon = headView.findViewById(R.id.pull_icon);
            refreshingIcon = headView.findViewById(R.id.refreshing_icon);
            stateTv = (TextView) headView.findViewById(R.id.state_tv);
            stateIv = headView.findViewById(R.id.state_iv);
            pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
            loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
            loadstateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
            loadstateIv = loadmoreView.findViewById(R.id.loadstate_iv);
            changeState(INIT);
        }
        // The head sits just above the content and the footer just below it.
        int bottom = pullableView.getMeasuredHeight();
        // The head sits above the top edge and the footer below the content, so each shows only
        // when the content is shifted.
        headView.layout(0, -headView.getMeasuredHeight(), headView.getMeasuredWidth(), 0);
        pullableView.layout(0, 0, pullableView.getMeasuredWidth(), bottom);
        loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
        // Applies the current pull again, so a layout during a refresh or load keeps the offset.
        move();
    }

    /**
     * Moves the three children by the pull without laying them out again: the fragments empty
     * their list on refresh before the new rows arrive, which a layout of the list would refuse.
     */
    private void move() {
        // pullUpY is 0 or negative, so the sum moves everything down for a refresh and up for a
        // load.
        float y = pullDownY + pullUpY;
        headView.setTranslationY(y);
        pullableView.setTranslationY(y);
        loadmoreView.setTranslationY(y);
    }
}
