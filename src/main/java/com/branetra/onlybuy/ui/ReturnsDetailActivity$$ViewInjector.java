/*
 * Binds the eight view fields of ReturnsDetailActivity to the views with matching ids in the given
 * source, and reset nulls them again. Each lookup is cast directly to the field's declared type. A
 * view of another class under one of these ids therefore raises a ClassCastException.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.RefreshLayout;

public class ReturnsDetailActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing, and its message names the quoted field. All
   * eight ids must exist in the layout; any field after a missing one stays unset.
   */
  public static void inject(ButterKnife.Finder finder, final ReturnsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_time, "field 'textReturnsTime'");
    target.textReturnsTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_order, "field 'listOrder'");
    target.listOrder = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
  }

  /**
   * Clears only the fields that inject sets, leaving the activity's data and adapter as they are.
   */
  public static void reset(ReturnsDetailActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textReturnsTime = null;
    target.listOrder = null;
    target.swipeContainer = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
  }
}
