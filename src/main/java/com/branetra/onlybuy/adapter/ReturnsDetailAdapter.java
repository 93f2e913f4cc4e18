package com.branetra.onlybuy.adapter;

import android.content.Context;

import com.branetra.onlybuy.model.OrderModel;

import java.util.ArrayList;

/**
 * List adapter for one day's earnings: one row per order, with the order number (kept in
 * getTime) and its fee (getPrice).
 */
public class ReturnsDetailAdapter extends ReturnsAdapter {

    public ReturnsDetailAdapter(Context mContext, ArrayList<OrderModel> mList) {
        super(mContext, mList, "订单号：");
    }
}
