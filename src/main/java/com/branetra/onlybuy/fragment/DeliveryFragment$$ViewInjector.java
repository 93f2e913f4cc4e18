/*
 * Binds the delivery fragment's layout views to its fields and clears them again. inject looks up
 * each of nineteen ids in the source through the finder and casts each result to its field's type.
 * reset sets the same nineteen fields to null, and the fragment's network callbacks check
 * refreshView for that null before they touch any view.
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

public class DeliveryFragment$$ViewInjector {
  /**
   * source is the root view inflated in the fragment's onCreateView. The lookups run in field
   * order, and a view whose class does not match its cast fails with a ClassCastException at that
   * step.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.fragment.DeliveryFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, and uses the quoted
    // text to name the field in its message. Every one of these ids must therefore exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
    target.pullIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.refreshing_icon, "field 'refreshingIcon'");
    target.refreshingIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
    target.stateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.waiting_list, "field 'waitingList'");
    target.waitingList = (PullableListView) view;
    view = finder.findRequiredView(source, R.id.myScrollView, "field 'myScrollView'");
    target.myScrollView = (PullableScrollView) view;
    view = finder.findRequiredView(source, R.id.pullup_icon, "field 'pullupIcon'");
    target.pullupIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
    target.loadingIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loadstate_tv, "field 'loadstateTv'");
    target.loadstateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.loadstate_iv, "field 'loadstateIv'");
    target.loadstateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.renzheng_btn, "field 'renzhengBtn'");
    target.renzhengBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.renzheng_linear, "field 'renzhengLinear'");
    target.renzhengLinear = (LinearLayout) view;
  }

  /**
   * Called from the fragment's onDestroyView. After it runs, a late HTTP callback that reads a
   * view field sees null, so the fragment's callbacks return early when refreshView is null.
   */
  public static void reset(com.branetra.onlybuy.fragment.DeliveryFragment target) {
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.waitingList = null;
    target.myScrollView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.refreshView = null;
    target.text = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.renzhengBtn = null;
    target.renzhengLinear = null;
  }
}
