/*
 * Binds each view of the deposit layout to its matching field on a DepositActivity, sends clicks
 * on three of them to the activity's onClick, and clears those fields again in reset. inject looks
 * up every id through the Finder one after another and casts each result to the field's type. The
 * description string passed with each lookup names the field and handler for the Finder's error if
 * a required view is absent. inject and reset cover the same twelve fields, so a field added to
 * one needs adding to the other.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class DepositActivity$$ViewInjector {
  /**
   * Fields are written directly on target, so they must be visible from this package. A layout
   * view whose class differs from the field's type fails the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final DepositActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack' and method 'onClick'");
    target.relativeBack = (RelativeLayout) view;
    // The anonymous listener captures the final target, so a click reaches that same activity's
    // onClick, which tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_deposit_phone, "field 'editDepositPhone'");
    target.editDepositPhone = (EditText) view;
    // The code button is bound both as a field and as a click source; onClick separates it from
    // the other two by R.id.text_deposit_code.
    view = finder.findRequiredView(source, R.id.text_deposit_code, "field 'textDepositCode' and method 'onClick'");
    target.textDepositCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_deposit_code, "field 'editDepositCode'");
    target.editDepositCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_deposit_pwd, "field 'editDepositPwd'");
    target.editDepositPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_deposit_sure, "field 'editDepositSure'");
    target.editDepositSure = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_deposit_sure, "field 'btnDepositSure' and method 'onClick'");
    target.btnDepositSure = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  /**
   * Nulls the fields inject set, in the same order. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(DepositActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.editDepositPhone = null;
    target.textDepositCode = null;
    target.editDepositCode = null;
    target.editDepositPwd = null;
    target.editDepositSure = null;
    target.btnDepositSure = null;
  }
}
