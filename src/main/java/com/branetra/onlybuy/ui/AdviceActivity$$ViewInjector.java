/*
 * Binds AdviceActivity's eight views. inject finds each required view by id in source through the
 * finder and casts it into the matching field, so a view of the wrong type fails here with a
 * ClassCastException. No listeners are set in this class; AdviceActivity attaches them itself in
 * onCreate.
 */
package com.branetra.onlybuy.ui;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class AdviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdviceActivity target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_advice_content, "field 'editAdviceContent'");
    target.editAdviceContent = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_advice_submit, "field 'btnAdviceSubmit'");
    target.btnAdviceSubmit = (android.widget.Button) view;
  }

  /**
   * Only the references are cleared; listeners that AdviceActivity set stay on the views.
   */
  public static void reset(AdviceActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.editAdviceContent = null;
    target.btnAdviceSubmit = null;
  }
}
