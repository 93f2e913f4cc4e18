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
 * List adapter for one day's earnings: one row per order, with the order number (kept in
 * getTime) and its fee (getPrice).
 */
public class ReturnsDetailAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<OrderModel> mList;

    public ReturnsDetailAdapter(Context mContext, ArrayList<OrderModel> mList) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_returns_detail, null);
            holder.item_returns_detail_sn = (TextView) convertView.findViewById(R.id.item_returns_detail_sn);
            holder.item_returns_detail_price = (TextView) convertView.findViewById(R.id.item_returns_detail_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_returns_detail_sn.setText("订单号：" + mList.get(position).getTime());
        holder.item_returns_detail_price.setText("￥" + mList.get(position).getPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView item_returns_detail_sn;
        TextView item_returns_detail_price;
    }
}
