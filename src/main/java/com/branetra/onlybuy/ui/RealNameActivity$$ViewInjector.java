/*
 * Binds the thirteen annotated view fields of RealNameActivity to views found by id, and later
 * clears them. inject looks up each view through the ButterKnife finder from the given source and
 * casts it to the field's type. reset sets the same fields back to null. ButterKnife.inject in the
 * activity's onCreate leads here, so the fields can be used only after setContentView has built
 * the layout.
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

public class RealNameActivity$$ViewInjector {
  /**
   * findRequiredView fails, quoting the field description, when an id is missing from the source,
   * so the layout must contain every one of these ids. Each cast must match the real view type, or
   * the assignment throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.RealNameActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.edit_real_name, "field 'editRealName'");
    target.editRealName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_real_number, "field 'editRealNumber'");
    target.editRealNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.image_real_zheng, "field 'imageRealZheng'");
    target.imageRealZheng = (ImageView) view;
    // The id and the field name differ here: the view with id edit_order_area fills tvRealArea.
    view = finder.findRequiredView(source, R.id.edit_order_area, "field 'tvRealArea'");
    target.tvRealArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_real_fan, "field 'imageRealFan'");
    target.imageRealFan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_real_sure, "field 'btnRealSure'");
    target.btnRealSure = (Button) view;
    view = finder.findRequiredView(source, R.id.linear_realname_no, "field 'linearRealnameNo'");
    target.linearRealnameNo = (LinearLayout) view;
  }

  /**
   * Clears every field that inject sets, so a caller that resets after the views are gone no
   * longer holds references to them.
   */
  public static void reset(com.branetra.onlybuy.ui.RealNameActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.editRealName = null;
    target.editRealNumber = null;
    target.imageRealZheng = null;
    target.tvRealArea = null;
    target.imageRealFan = null;
    target.btnRealSure = null;
    target.linearRealnameNo = null;
  }
}
