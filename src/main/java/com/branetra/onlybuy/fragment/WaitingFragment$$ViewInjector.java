/*
 * Binds the waiting fragment's view fields to views in its inflated layout and clears them again.
 * ButterKnife calls inject from ButterKnife.inject(this, view) in onCreateView, and calls reset
 * from ButterKnife.reset(this) in onDestroyView. Each field is looked up by its layout id and then
 * cast to the type the fragment declares. The fragment's network callbacks test refreshView for
 * null, so they depend on reset having run once the view is gone.
 */
package com.branetra.onlybuy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.pullrefresh_lib.PullToRefreshLayout;
import com.branetra.pullrefresh_lib.PullableListView;
import com.branetra.pullrefresh_lib.PullableScrollView;

public class WaitingFragment$$ViewInjector
{
    /**
     * Looks up each of the 17 annotated fields by id in source, which is the inflated root view,
     * and assigns it to the target. findRequiredView fails when an id is not found, so the layout
     * must contain every one of these ids.
     */
    public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.fragment.WaitingFragment target, Object source)
    {
        View view;
        // The quoted description only names the field in the failure message. The cast on the next
        // line fails if the layout declares a different view class for that id.
        view = (View) finder.findRequiredView(source, R.id.waiting_list, "field 'waitingList'");
        target.waitingList = (PullableListView) view;

        view = (View) finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
        target.linearNoData = (LinearLayout) view;

        view = (View) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
        target.refreshBtn = (Button) view;

        view = (View) finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
        target.refreshLinear = (LinearLayout) view;

        view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
        target.refreshView = (PullToRefreshLayout) view;

        view = (View) finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
        target.pullIcon = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.refreshing_icon, "field 'refreshingIcon'");
        target.refreshingIcon = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
        target.stateTv = (TextView) view;

        view = (View) finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
        target.stateIv = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.head_view, "field 'headView'");
        target.headView = (RelativeLayout) view;

        view = (View) finder.findRequiredView(source, R.id.myScrollView, "field 'myScrollView'");
        target.myScrollView = (PullableScrollView) view;

        view = (View) finder.findRequiredView(source, R.id.pullup_icon, "field 'pullupIcon'");
        target.pullupIcon = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
        target.loadingIcon = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.loadstate_tv, "field 'loadstateTv'");
        target.loadstateTv = (TextView) view;

        view = (View) finder.findRequiredView(source, R.id.loadstate_iv, "field 'loadstateIv'");
        target.loadstateIv = (ImageView) view;

        view = (View) finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
        target.loadmoreView = (RelativeLayout) view;

        view = (View) finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = (TextView) view;
    }

    /**
     * Sets the same 17 fields back to null so the destroyed view hierarchy is not held. After this
     * runs, refreshView == null is the fragment's signal that a late callback must not touch the
     * UI.
     */
    public static void reset(com.branetra.onlybuy.fragment.WaitingFragment target)
    {
        target.waitingList = null;
        target.linearNoData = null;
        target.refreshBtn = null;
        target.refreshLinear = null;
        target.refreshView = null;
        target.pullIcon = null;
        target.refreshingIcon = null;
        target.stateTv = null;
        target.stateIv = null;
        target.headView = null;
        target.myScrollView = null;
        target.pullupIcon = null;
        target.loadingIcon = null;
        target.loadstateTv = null;
        target.loadstateIv = null;
        target.loadmoreView = null;
        target.text = null;
    }
}
