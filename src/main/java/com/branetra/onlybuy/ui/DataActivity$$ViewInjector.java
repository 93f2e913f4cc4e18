/*
 * Binds DataActivity's view fields to the views of its inflated layout, and clears them again
 * later. inject() looks up each resource id in source through the ButterKnife finder. It casts
 * each found view to its field's declared type and stores it on the target activity. reset() sets
 * the same fields back to null. inject() has to run after the activity's layout is set, because
 * every lookup is required and none can be skipped.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.CircleImageView;

public class DataActivity$$ViewInjector {
  /**
   * Each lookup is required: ButterKnife throws if an id is absent, and the quoted text names the
   * field in that error. A view of another class than the field type fails at the cast with
   * ClassCastException. Adding a view field to DataActivity needs a matching lookup here.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.DataActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.image_data_head, "field 'imageDataHead'");
    target.imageDataHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.image_data_right1, "field 'imageDataRight1'");
    target.imageDataRight1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_data_head, "field 'relativeDataHead'");
    target.relativeDataHead = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_data_name, "field 'editDataName'");
    target.editDataName = (TextView) view;
    view = finder.findRequiredView(source, R.id.linea_data_name, "field 'lineaDataName'");
    target.lineaDataName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_data_sex, "field 'textDataSex'");
    target.textDataSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_data_right2, "field 'imageDataRight2'");
    target.imageDataRight2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_data_sex, "field 'relativeDataSex'");
    target.relativeDataSex = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_data_phone, "field 'textDataPhone'");
    target.textDataPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_data_login, "field 'relativeDataLogin'");
    target.relativeDataLogin = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.relative_data_exchange, "field 'relativeDataExchange'");
    target.relativeDataExchange = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_webtel, "field 'textWebtel'");
    target.textWebtel = (TextView) view;
  }

  /**
   * Clears exactly the fields inject() set, so the activity stops referencing its views. After
   * this, any use of those fields throws NullPointerException until inject() runs again. A field
   * added to inject() needs a matching line here.
   */
  public static void reset(com.branetra.onlybuy.ui.DataActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.imageDataHead = null;
    target.imageDataRight1 = null;
    target.relativeDataHead = null;
    target.editDataName = null;
    target.lineaDataName = null;
    target.textDataSex = null;
    target.imageDataRight2 = null;
    target.relativeDataSex = null;
    target.textDataPhone = null;
    target.relativeDataLogin = null;
    target.relativeDataExchange = null;
    target.imageBack = null;
    target.textWebtel = null;
  }
}
