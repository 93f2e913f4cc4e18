/*
 * Binds the eleven view fields of FindDepositActivity and wires three of them to its onClick.
 * inject finds each required id in source and casts it to the field's type, failing at once if the
 * id is missing or the type differs. For image_back, btn_deposit_sure and text_find_forget it also
 * sets a listener that forwards the clicked view to target.onClick, which branches on the view id.
 * reset nulls every field but leaves those listeners on the views.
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

public class FindDepositActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; each listener passes its view
   * on unchanged.
   */
  public static void inject(ButterKnife.Finder finder, final FindDepositActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = (ImageView) view;
    // view still holds image_back here, so this listener is attached to that view before view is
    // reassigned.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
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
    view = finder.findRequiredView(source, R.id.edit_deposit_old, "field 'editDepositOld'");
    target.editDepositOld = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_deposit_pwd, "field 'editDepositPwd'");
    target.editDepositPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_deposit_sure, "field 'editDepositSure'");
    target.editDepositSure = (EditText) view;
    // The description names both the field and the onClick method, for the failure message when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.btn_deposit_sure, "field 'btnDepositSure' and method 'onClick'");
    target.btnDepositSure = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_find_forget, "field 'textFindForget' and method 'onClick'");
    target.textFindForget = (TextView) view;
    // The third and last forwarded view; the other eight bound views get no listener here.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FindDepositActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.editDepositOld = null;
    target.editDepositPwd = null;
    target.editDepositSure = null;
    target.btnDepositSure = null;
    target.textFindForget = null;
  }
}
