/*
 * Connects the five TextView fields of an OrderDetailsAdapter.ViewHolder to the goods name, price,
 * attribute value, tags and number views found by id in source; reset sets the same five fields
 * back to null.
 */
package com.branetra.onlybuy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class OrderDetailsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailsAdapter.ViewHolder target, Object source) {
    View view;
    // Every lookup is required: if an id is absent from source, findRequiredView throws naming the
    // field, so inject never leaves a field null.
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_attr_value, "field 'tvAttrValue'");
    target.tvAttrValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_tags, "field 'tvGoodsTags'");
    target.tvGoodsTags = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_number, "field 'tvGoodsNumber'");
    target.tvGoodsNumber = (TextView) view;
  }

  public static void reset(OrderDetailsAdapter.ViewHolder target) {
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvAttrValue = null;
    target.tvGoodsTags = null;
    target.tvGoodsNumber = null;
  }
}
