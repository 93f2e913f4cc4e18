/*
 * Binds the bank-card screen's views into an Add_BandCard_Activity. inject finds each required
 * view by id in source through the finder and casts it into the matching target field. It also
 * attaches listeners so that clicks on the bank label and on the submit view both reach
 * target.onClick with the clicked view. reset nulls the four view fields again.
 */
package com.branetra.onlybuy.ui;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class Add_BandCard_Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Add_BandCard_Activity target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onClick'");
    target.tvBank = (android.widget.TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_account_number, "field 'editAccountNumber'");
    target.editAccountNumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_account_name, "field 'editAccountName'");
    target.editAccountName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = (android.widget.EditText) view;
    // The submit view only gets a listener and is not stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.submit_text, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(Add_BandCard_Activity target) {
    target.tvBank = null;
    target.editAccountNumber = null;
    target.editAccountName = null;
    target.editMobile = null;
  }
}
