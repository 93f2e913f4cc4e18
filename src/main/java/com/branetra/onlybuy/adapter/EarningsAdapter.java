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
 * List adapter for the withdrawal records: the time (getTime) and the amount (getPrice) of each.
 * The type is the kind of record list (EarningsActivity passes 1); rows look the same for every type.
 */
public class EarningsAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<OrderModel> mList;

    public EarningsAdapter(Context mContext, ArrayList<OrderModel> mList, int type) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_earnings, null);
            holder.item_earnings_time = (TextView) convertView.findViewById(R.id.item_earnings_time);
            holder.item_earnings_price = (TextView) convertView.findViewById(R.id.item_earnings_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_earnings_time.setText(mList.get(position).getTime());
        holder.item_earnings_price.setText("￥" + mList.get(position).getPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView item_earnings_time;
        TextView item_earnings_price;
    }
}
