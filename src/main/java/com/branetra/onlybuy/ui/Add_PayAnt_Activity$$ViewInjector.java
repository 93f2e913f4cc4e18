/*
 * Binds the account name and number fields of an Add_PayAnt_Activity and routes clicks on the
 * submit view to target.onClick, which takes no arguments. The submit view itself is not kept in a
 * field, and reset nulls only the two fields.
 */
package com.branetra.onlybuy.ui;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class Add_PayAnt_Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Add_PayAnt_Activity target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.edit_account_name, "field 'editAccountName'");
    target.editAccountName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_account_number, "field 'editAccountNumber'");
    target.editAccountNumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(android.view.View p0) {
        target.onClick();
      }
    });
  }

  public static void reset(Add_PayAnt_Activity target) {
    target.editAccountName = null;
    target.editAccountNumber = null;
  }
}
