/*
 * Turns a list of OrderModel orders into item_order rows for a ListView. getView reuses recycled
 * rows through a ViewHolder tag and fills in the order number, time, price and getAddress_qu text
 * from the model at that position. The day header is decided by comparing each entry with the one
 * before it. The list must therefore already be grouped by day in display order, or the same day
 * header appears more than once.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderModel;

import java.util.ArrayList;

/**
 * List adapter for the order history. One row per order; the first order of each day also shows
 * the day ("M月d日") above it, so positions match the list one to one.
 */
public class OrderAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<OrderModel> mList;

    public OrderAdapter(Context mContext, ArrayList<OrderModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder.item_order_day = (TextView) convertView.findViewById(R.id.item_order_day);
            holder.item_order_sn = (TextView) convertView.findViewById(R.id.item_order_sn);
            holder.item_order_time = (TextView) convertView.findViewById(R.id.item_order_time);
            holder.item_order_price = (TextView) convertView.findViewById(R.id.item_order_price);
            holder.item_order_lang = (TextView) convertView.findViewById(R.id.item_order_lang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderModel model = mList.get(position);
        // The day header shows when this order's month or day differs from the previous row's.
        OrderModel previous = position > 0 ? mList.get(position - 1) : null;
        // Example: with orders on 3月5日, 3月5日 and 3月6日 at positions 0, 1 and 2, headers show at 0
        // and 2 and are hidden at 1. Position 0 always shows one because it has no previous row.
        if (previous == null || previous.getDate() != model.getDate() || previous.getDay() != model.getDay()) {
            holder.item_order_day.setText(model.getDate() + "月" + model.getDay() + "日");
            holder.item_order_day.setVisibility(View.VISIBLE);
        } else {
            // The header has to be hidden explicitly, because a recycled row may still show it
            // from an earlier position.
            holder.item_order_day.setVisibility(View.GONE);
        }
        // The order number gets the fixed label in front, so an order number of 1001 shows as
        // "订单号：1001".
        holder.item_order_sn.setText("订单号：" + model.getOrder_number());
        holder.item_order_time.setText(model.getTime());
        holder.item_order_price.setText(model.getPrice());
        holder.item_order_lang.setText(model.getAddress_qu());
        return convertView;
    }

    static class ViewHolder {
        TextView item_order_day;
        TextView item_order_sn;
        TextView item_order_time;
        TextView item_order_price;
        TextView item_order_lang;
    }
}
