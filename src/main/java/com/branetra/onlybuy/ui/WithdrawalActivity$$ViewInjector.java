/*
 * Binds a WithdrawalActivity's views to its fields and click handlers. inject looks up each view
 * by id through the finder, casts it to its field's type and assigns it. It then routes clicks on
 * three views to the activity's single onClick. reset clears the five view fields again.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.RoundImageView;

public class WithdrawalActivity$$ViewInjector {
  /**
   * Each lookup is a required one, so a layout lacking any of these ids fails here instead of
   * leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.WithdrawalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
    target.tvCardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.bandcarImg, "field 'bandcarImg'");
    target.bandcarImg = (RoundImageView) view;
    // All three listeners pass the clicked view on, so the activity's onClick tells them apart by
    // the view's id.
    view = finder.findRequiredView(source, R.id.linear_choosecard, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.present_applicationText, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comm_history_lable, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the field references are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.branetra.onlybuy.ui.WithdrawalActivity target) {
    target.tvCardType = null;
    target.tvCardNum = null;
    target.tvAmount = null;
    target.tvBalance = null;
    target.bandcarImg = null;
  }
}
