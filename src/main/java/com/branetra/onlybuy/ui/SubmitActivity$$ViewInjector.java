/*
 * Binds the eleven view fields of the withdrawal-detail screen to the views with matching ids, and
 * can clear them again. ButterKnife reaches inject through SubmitActivity's
 * ButterKnife.inject(this) call, after the layout is set. The reset method nulls the same eleven
 * fields.
 */
package com.branetra.onlybuy.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class SubmitActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * source. Each cast fails with ClassCastException when the view has another type, so the layout
   * and the field types must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.SubmitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_submit_clock, "field 'textSubmitClock'");
    target.textSubmitClock = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_submit_type, "field 'textSubmitType'");
    target.textSubmitType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_submit_price, "field 'textSubmitPrice'");
    target.textSubmitPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_submit_bank, "field 'textSubmitBank'");
    target.textSubmitBank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_submit_name, "field 'textSubmitName'");
    target.textSubmitName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_submit_num, "field 'textSubmitNum'");
    target.textSubmitNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linear_submit, "field 'linear_submit'");
    target.linear_submit = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_submit_time, "field 'textSubmitTime'");
    target.textSubmitTime = (android.widget.TextView) view;
  }

  /**
   * Nulls every bound field so the activity stops holding its views. Any later access to these
   * fields throws NullPointerException until inject runs again.
   */
  public static void reset(com.branetra.onlybuy.ui.SubmitActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.linearTop = null;
    target.textSubmitClock = null;
    target.textSubmitType = null;
    target.textSubmitPrice = null;
    target.textSubmitBank = null;
    target.textSubmitName = null;
    target.textSubmitNum = null;
    target.linear_submit = null;
    target.textSubmitTime = null;
  }
}
