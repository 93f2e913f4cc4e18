/*
 * Binds each view field of DetailsActivity to the view with the matching resource id, found
 * through a ButterKnife Finder, and routes clicks on tv_detail to the activity's onClick().
 * inject() must run after the layout exists, because every lookup is required. reset() later
 * clears the same fields, so the activity stops holding the views.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.MyListview;

/**
 * Has only static methods. inject() and reset() cover the same 28 fields, so a field added to one
 * belongs in the other too.
 */
public class DetailsActivity$$ViewInjector {
  /**
   * source is the object the Finder searches. findRequiredView throws when an id is absent and
   * names the field in the error from the quoted text. A layout missing any id stops injection at
   * that line, with the earlier fields already set.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.DetailsActivity target, Object source) {
    // One local is reused for every lookup. Each result is cast to the field's declared type, so
    // an id on a view of another class throws ClassCastException.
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
    view = finder.findRequiredView(source, R.id.text_detail_type, "field 'textDetailType'");
    target.textDetailType = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_detail_top, "field 'linearDetailTop'");
    target.linearDetailTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_detail_time, "field 'textDetailTime'");
    target.textDetailTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_detail_num, "field 'textDetailNum'");
    target.textDetailNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_linear_num, "field 'detailLinearNum'");
    target.detailLinearNum = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_detail_tel, "field 'textDetailTel'");
    target.textDetailTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_detail_addressqu, "field 'textDetailAddressqu'");
    target.textDetailAddressqu = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_detail_phone, "field 'textDetailPhone'");
    target.textDetailPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_detail_addresssong, "field 'textDetailAddresssong'");
    target.textDetailAddresssong = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_list, "field 'detailList'");
    // detail_list must be a MyListview or a subclass of it for this cast to succeed.
    target.detailList = (MyListview) view;
    view = finder.findRequiredView(source, R.id.text_detail_price, "field 'textDetailPrice'");
    target.textDetailPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.scroll_detail, "field 'scrollDetail'");
    target.scrollDetail = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image_detail_shang, "field 'imageDetailShang'");
    target.imageDetailShang = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_detail_gu, "field 'imageDetailGu'");
    target.imageDetailGu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_z_prices, "field 'tvZPrices'");
    target.tvZPrices = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fee_price, "field 'tvFeePrice'");
    target.tvFeePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bonus, "field 'tvBonus'");
    target.tvBonus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_coupon, "field 'tvCashCoupon'");
    target.tvCashCoupon = (TextView) view;
    // This one view serves two bindings, the field and the click method, so a missing tv_detail
    // fails both.
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = (TextView) view;
    // The listener ignores p0 and calls the activity's no-argument onClick(). That method reads
    // run_status, which the detail response sets.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    // The field textPaidLabel is bound to id textView39. Renaming either one needs matching
    // changes here and in the activity's @InjectView.
    view = finder.findRequiredView(source, R.id.textView39, "field 'textPaidLabel'");
    target.textPaidLabel = (TextView) view;
  }

  /**
   * Sets every field that inject() assigned back to null, in the same order. The click listener
   * stays on the tv_detail view; only the field reference is dropped.
   */
  public static void reset(com.branetra.onlybuy.ui.DetailsActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.textDetailType = null;
    target.linearDetailTop = null;
    target.textDetailTime = null;
    target.textDetailNum = null;
    target.detailLinearNum = null;
    target.textDetailTel = null;
    target.textDetailAddressqu = null;
    target.textDetailPhone = null;
    target.textDetailAddresssong = null;
    target.detailList = null;
    target.textDetailPrice = null;
    target.scrollDetail = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.imageDetailShang = null;
    target.imageDetailGu = null;
    target.tvZPrices = null;
    target.tvFeePrice = null;
    target.tvBonus = null;
    target.tvCashCoupon = null;
    target.tvDetail = null;
    target.textPaidLabel = null;
  }
}
