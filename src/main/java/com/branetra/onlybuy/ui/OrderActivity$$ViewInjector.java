/*
 * Binds the twenty-six widget fields of OrderActivity to views found in a layout, and later clears
 * them. inject looks up each view by resource id through the ButterKnife finder, casts it to the
 * field's declared widget type and stores it on the target. reset sets the same fields back to
 * null. OrderActivity calls ButterKnife.inject(this) right after setContentView, so every id
 * looked up here must already exist in the order layout at that point.
 */
package com.branetra.onlybuy.ui;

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

/**
 * Holds no state; both methods work only on the OrderActivity instance passed in.
 */
public class OrderActivity$$ViewInjector {
  /**
   * source is the object the finder searches, which is the activity itself when OrderActivity
   * injects itself. findRequiredView fails instead of returning null when an id is absent, and the
   * quoted text names the field in that error. A renamed or removed layout id therefore crashes
   * here at startup rather than leaving a null field to fail later.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.OrderActivity target, Object source) {
    // Reused for each lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_order_month, "field 'textOrderMonth'");
    target.textOrderMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_order_finish, "field 'textOrderFinish'");
    target.textOrderFinish = (TextView) view;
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
    // These casts depend on the layout declaring the ids with the pull-refresh library's widget
    // classes; a plain ListView or ScrollView under the same id would throw ClassCastException
    // here.
    view = finder.findRequiredView(source, R.id.order_list, "field 'orderList'");
    target.orderList = (PullableListView) view;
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
    // OrderActivity attaches its pull-down and load-more listener to this view, and shows or hides
    // it depending on the server result.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.relative_order_tiem, "field 'relative_order_tiem'");
    target.relative_order_tiem = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_order_allprice, "field 'textOrderAllprice'");
    target.textOrderAllprice = (TextView) view;
  }

  /**
   * Sets every field bound in inject to null, so the activity no longer holds the views. Any code
   * that touches these fields after a reset gets a NullPointerException.
   */
  public static void reset(com.branetra.onlybuy.ui.OrderActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.textOrderMonth = null;
    target.textOrderFinish = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.orderList = null;
    target.myScrollView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.refreshView = null;
    target.relative_order_tiem = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.textOrderAllprice = null;
  }
}
