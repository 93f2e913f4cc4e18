/*
 * Binds BankAddActivity's twelve widget fields to views of its layout and releases them. inject
 * fetches each view by resource id from source through the ButterKnife Finder, casts it to the
 * field's type and assigns it on target. reset sets the same twelve fields to null. Any view
 * missing from the layout stops inject at that id, and a view of another type fails the cast.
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

public class BankAddActivity$$ViewInjector {
  /**
   * Both the text_bankadd_name label and the edit_bankadd_name input are bound here; they are
   * separate views, the label showing the chosen bank and the input taking the account name.
   */
  public static void inject(ButterKnife.Finder finder, final BankAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_bankadd_name, "field 'textBankaddName'");
    target.textBankaddName = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_wallet_bank, "field 'relativeWalletBank'");
    target.relativeWalletBank = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_bankadd_num, "field 'editBankaddNum'");
    target.editBankaddNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bankadd_name, "field 'editBankaddName'");
    target.editBankaddName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bankadd_phone, "field 'editBankaddPhone'");
    target.editBankaddPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_bankadd_sure, "field 'btnBankaddSure'");
    target.btnBankaddSure = (Button) view;
  }

  /**
   * Leaves target holding no references to the layout's views; the fields are unusable until
   * inject runs again.
   */
  public static void reset(BankAddActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.textBankaddName = null;
    target.relativeWalletBank = null;
    target.editBankaddNum = null;
    target.editBankaddName = null;
    target.editBankaddPhone = null;
    target.btnBankaddSure = null;
  }
}
