/*
 * Copies view references from a layout into the fields of Order_Message_Activity, and clears them
 * again. inject looks up each view by its id through the finder in the given source, casts it to
 * the field's type and assigns it. reset sets the same fourteen fields back to null. inject needs
 * the layout to be in place first, because every lookup is a required one.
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

public class Order_Message_Activity$$ViewInjector {
  /**
   * The quoted string names the target field, so a failed lookup can say which field had no view.
   * A view whose class does not match the cast throws ClassCastException, so layout ids and field
   * types must change together.
   */
  public static void inject(ButterKnife.Finder finder, final Order_Message_Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
    target.stateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list_content, "field 'listContent'");
    target.listContent = (PullableListView) view;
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
   * Only assigns null to each injected field and reads no views, so it can run after the layout is
   * gone. Any later use of these fields needs another inject.
   */
  public static void reset(Order_Message_Activity target) {
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.listContent = null;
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
