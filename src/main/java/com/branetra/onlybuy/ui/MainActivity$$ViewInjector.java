/*
 * Binds seven views from MainActivity's layout to its fields, then clears those fields again.
 * inject looks up each id through the ButterKnife finder and casts the view to the field's widget
 * type. The third argument names the field in the error the finder raises when a required id is
 * missing. inject only works once the layout is set.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class MainActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.order_relative_personal, "field 'orderRelativePersonal'");
    target.orderRelativePersonal = (RelativeLayout) view;
    view = (View) finder.findRequiredView(source, R.id.text_center, "field 'textCenter'");
    target.textCenter = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.linear_main_yes, "field 'linear_main_yes'");
    target.linear_main_yes = (LinearLayout) view;
    view = (View) finder.findRequiredView(source, R.id.renzheng_linear, "field 'renzhengLinear'");
    target.renzhengLinear = (LinearLayout) view;
    view = (View) finder.findRequiredView(source, R.id.renzheng_btn, "field 'renzhengBtn'");
    target.renzhengBtn = (Button) view;
    view = (View) finder.findRequiredView(source, R.id.tv_renzheng, "field 'tv_renzheng'");
    target.tv_renzheng = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.img_renzheng, "field 'img_renzheng'");
    target.img_renzheng = (ImageView) view;
  }

  /**
   * Nulls the same seven fields that inject set, so the activity no longer holds those views.
   */
  public static void reset(MainActivity target) {
    target.orderRelativePersonal = null;
    target.textCenter = null;
    target.linear_main_yes = null;
    target.renzhengLinear = null;
    target.renzhengBtn = null;
    target.tv_renzheng = null;
    target.img_renzheng = null;
  }
}
