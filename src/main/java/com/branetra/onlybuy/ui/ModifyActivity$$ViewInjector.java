/*
 * Binds ModifyActivity's view fields to the views in its layout and clears them again. inject
 * looks up each of the ten ids in source through the ButterKnife Finder, casts the view found to
 * the field's declared type and stores it on target. reset sets the same ten fields back to null.
 * No listeners are attached here, so the activity must wire its own click handling after calling
 * inject.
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

public class ModifyActivity$$ViewInjector {
  /**
   * Every lookup is required. The quoted text names the field in the error raised when source has
   * no view with that id. A view of a different class fails at the cast on the following line.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.ModifyActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.edit_modify_old, "field 'editModifyOld'");
    target.editModifyOld = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_modify_new, "field 'editModifyNew'");
    target.editModifyNew = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_modify_newpwd, "field 'editModifyNewpwd'");
    target.editModifyNewpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_modify_sure, "field 'btnModifySure'");
    target.btnModifySure = (Button) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
  }

  /**
   * Only the references on target are cleared. The views, and any listeners the activity set on
   * them, are left as they are.
   */
  public static void reset(com.branetra.onlybuy.ui.ModifyActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.editModifyOld = null;
    target.editModifyNew = null;
    target.editModifyNewpwd = null;
    target.btnModifySure = null;
    target.imageBack = null;
  }
}
