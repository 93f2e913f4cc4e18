/*
 * Binds SuccessActivity's two view fields, the close area and the success image, to the views with
 * matching ids, and nulls them in reset.
 */
package com.branetra.onlybuy.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class SuccessActivity$$ViewInjector {
  /**
   * Fails with the quoted description when either id is missing, and each cast fails when the view
   * has a different type.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.SuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_close, "field 'relativeClose'");
    target.relativeClose = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.image_success, "field 'imageSuccess'");
    target.imageSuccess = (android.widget.ImageView) view;
  }

  public static void reset(com.branetra.onlybuy.ui.SuccessActivity target) {
    target.relativeClose = null;
    target.imageSuccess = null;
  }
}
