/*
 * Binds each view field of PersonActivity to the view with the matching id in a source, found
 * through ButterKnife's Finder, and later clears those same fields. inject casts every view it
 * finds to the type the field declares. reset sets the same 29 fields back to null. The two lists
 * match field for field, so a field added to one method must also be added to the other, or it
 * will either stay unbound or keep its view after a reset.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class PersonActivity$$ViewInjector {
  /**
   * Looks up each id in a fixed order with findRequiredView. The last argument names the field,
   * and it appears in the error raised when the id is absent from the source. If the layout holds
   * a view of another class under that id, the cast that follows fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PersonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.data_relative_top, "field 'dataRelativeTop'");
    target.dataRelativeTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    // This id must name a CircleImageView, a project view class, or a subclass of it; a plain
    // ImageView under this id fails the cast.
    view = finder.findRequiredView(source, R.id.image_personal_head, "field 'imagePersonalHead'");
    target.imagePersonalHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.text_data_nicname, "field 'textDataNicname'");
    target.textDataNicname = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_data1, "field 'imageData1'");
    target.imageData1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_data2, "field 'imageData2'");
    target.imageData2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_data3, "field 'imageData3'");
    target.imageData3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_data4, "field 'imageData4'");
    target.imageData4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_data5, "field 'imageData5'");
    target.imageData5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_data_score, "field 'textDataScore'");
    target.textDataScore = (TextView) view;
    // The description strings quote the field names exactly, including btn_exit and
    // relative_work_state, which keep their underscore names.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = (Button) view;
    view = finder.findRequiredView(source, R.id.data_relative_message, "field 'dataRelativeMessage'");
    target.dataRelativeMessage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_personal_type, "field 'textPersonalType'");
    target.textPersonalType = (TextView) view;
    // This cast needs a ToggleButton, since PersonActivity attaches a checked-change listener to
    // it.
    view = finder.findRequiredView(source, R.id.data_image_check, "field 'dataImageCheck'");
    target.dataImageCheck = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.data_text_all, "field 'dataTextAll'");
    target.dataTextAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_personal_order, "field 'relativePersonalOrder'");
    target.relativePersonalOrder = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_text_tel, "field 'dataTextTel'");
    target.dataTextTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_personal_wallet, "field 'relativePersonalWallet'");
    target.relativePersonalWallet = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relative_work_state, "field 'relative_work_state'");
    target.relative_work_state = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relative_personal_advice, "field 'relativePersonalAdvice'");
    target.relativePersonalAdvice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relative_personal_instructions, "field 'relativePersonalInstructions'");
    target.relativePersonalInstructions = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relative_personal_customer, "field 'relativePersonalCustomer'");
    target.relativePersonalCustomer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_personal_update, "field 'textPersonalUpdate'");
    target.textPersonalUpdate = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_personal_update, "field 'relativePersonalUpdate'");
    target.relativePersonalUpdate = (RelativeLayout) view;
  }

  /**
   * Clears only the activity's references, in the same order inject filled them; the views
   * themselves are not touched.
   */
  public static void reset(PersonActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.dataRelativeTop = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.imagePersonalHead = null;
    target.textDataNicname = null;
    target.imageData1 = null;
    target.imageData2 = null;
    target.imageData3 = null;
    target.imageData4 = null;
    target.imageData5 = null;
    target.textDataScore = null;
    target.btn_exit = null;
    target.dataRelativeMessage = null;
    target.textPersonalType = null;
    target.dataImageCheck = null;
    target.dataTextAll = null;
    target.relativePersonalOrder = null;
    target.dataTextTel = null;
    target.relativePersonalWallet = null;
    target.relative_work_state = null;
    target.relativePersonalAdvice = null;
    target.relativePersonalInstructions = null;
    target.relativePersonalCustomer = null;
    target.textPersonalUpdate = null;
    target.relativePersonalUpdate = null;
  }
}
