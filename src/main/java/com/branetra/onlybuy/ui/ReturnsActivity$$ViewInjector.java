/*
 * Binds each view field of ReturnsActivity to the view with the matching id in the given source,
 * and reset clears those same fields again. inject looks up one id per field and casts the result
 * to that field's declared type. A layout that holds a view of another class under one of these
 * ids therefore fails with a ClassCastException at that cast. reset nulls the same fifteen fields,
 * so the activity no longer holds references to the views.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.RefreshLayout;

public class ReturnsActivity$$ViewInjector {
  /**
   * Uses finder to search source. findRequiredView throws when an id is absent, and the quoted
   * field description appears in the message. A layout missing any one of these ids stops the
   * injection at that field, and every field after it stays unset.
   */
  public static void inject(ButterKnife.Finder finder, final ReturnsActivity target, Object source) {
    // One reusable local holds each lookup result only long enough for it to be cast into its
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_price, "field 'textReturnsPrice'");
    target.textReturnsPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_time, "field 'textReturnsTime'");
    target.textReturnsTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_returns_time, "field 'linearReturnsTime'");
    target.linearReturnsTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_order, "field 'listOrder'");
    target.listOrder = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    // RefreshLayout is the app's own widget, so the view with id swipe_container must be exactly
    // that class.
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image_returns_left, "field 'imageReturnsLeft'");
    target.imageReturnsLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_returns_right, "field 'imageReturnsRight'");
    target.imageReturnsRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
  }

  /**
   * Sets back to null exactly the fields that inject fills. Other activity state, such as the
   * adapter and the row data, is left untouched.
   */
  public static void reset(ReturnsActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textReturnsPrice = null;
    target.textReturnsTime = null;
    target.linearReturnsTime = null;
    target.listOrder = null;
    target.swipeContainer = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.relativeRight = null;
    target.linearTop = null;
    target.imageReturnsLeft = null;
    target.imageReturnsRight = null;
    target.text = null;
  }
}
