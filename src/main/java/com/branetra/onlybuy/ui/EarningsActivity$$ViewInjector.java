/*
 * Binds the six view fields of EarningsActivity from a layout and clears them again. inject looks
 * up each id through the finder and casts the found view to the field's type, so a missing id or a
 * view of another type fails right at that step. reset sets every field back to null, so the
 * activity no longer holds the views.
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

public class EarningsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EarningsActivity target, Object source) {
    View view;
    // The quoted text given with each lookup names the field, for the failure message when the id
    // is absent from source.
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_earnings, "field 'list_earnings'");
    target.list_earnings = (ListView) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
  }

  public static void reset(EarningsActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.list_earnings = null;
    target.linearNoData = null;
  }
}
