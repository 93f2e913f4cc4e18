package com.branetra.onlybuy.adapter;

import android.content.Context;

import com.branetra.onlybuy.model.OrderModel;

import java.util.ArrayList;

/**
 * List adapter for the withdrawal records: the time (getTime) and the amount (getPrice) of each.
 * The type is the kind of record list (EarningsActivity passes 1); rows look the same for every type.
 */
public class EarningsAdapter extends ReturnsAdapter {

    public EarningsAdapter(Context mContext, ArrayList<OrderModel> mList, int type) {
        super(mContext, mList);
    }
}
