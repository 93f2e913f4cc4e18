/*
 * Binds the seventeen view fields of SingleFragment to the views found under their layout ids in
 * source, and clears those fields again. inject looks up each id through the finder, casts the
 * view to the field's declared type and stores it. reset sets the same seventeen fields to null.
 * SingleFragment inflates its layout and calls ButterKnife.inject in onCreateView, and calls
 * ButterKnife.reset in onDestroyView, so the fields hold views only between those two calls.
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

public class SingleFragment$$ViewInjector {
  /**
   * findRequiredView fails, rather than returning null, when an id is missing from source, and the
   * quoted field name is the description it reports. A view of a different class under the same id
   * fails at the cast, so each layout id must keep the type of its field. Lookups run in order,
   * and the first failure stops the rest.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.fragment.SingleFragment target, Object source) {
    View view;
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
  }

  /**
   * Only the references are dropped; the views are untouched. SingleFragment's network callbacks
   * test refreshView for null to detect that this has run.
   */
  public static void reset(com.branetra.onlybuy.fragment.SingleFragment target) {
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
  }
}
