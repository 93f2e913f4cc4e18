/*
 * Binds ForgetActivity's views. inject looks up each required view in source by id and stores the
 * three EditTexts and the send_sms TextView in the target's fields. It also attaches click
 * listeners to send_sms, comm_back_lable and set_new_password_submit, and each listener forwards
 * to target.onClick, which tells them apart by view id. reset clears the four field references.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class ForgetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.ForgetActivity target, Object source) {
    View view;
    // The quoted description names this binding in the error findRequiredView reports when the id
    // is not found in source.
    view = finder.findRequiredView(source, R.id.mobile_num_Edit, "field 'mobileNumEdit'");
    target.mobileNumEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_Edit, "field 'passwordEdit'");
    target.passwordEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_Eidt, "field 'codeEidt'");
    target.codeEidt = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_sms, "field 'send_sms' and method 'onClick'");
    target.send_sms = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view and the next one are wired for clicks but are not kept in any field.
    view = finder.findRequiredView(source, R.id.comm_back_lable, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_new_password_submit, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set by inject stay on their views.
   */
  public static void reset(com.branetra.onlybuy.ui.ForgetActivity target) {
    target.mobileNumEdit = null;
    target.passwordEdit = null;
    target.codeEidt = null;
    target.send_sms = null;
  }
}
