/*
 * Shows OrderModel entries as two-column item_returns rows, the time on the left and the price on
 * the right, and reuses recycled rows through a ViewHolder tag. The public constructor uses an
 * empty prefix. The protected one lets a subclass put a fixed label before every time text, and
 * getView adds that label on every bind.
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
 * List adapter for the monthly earnings: one row per day, with the day (getTime) and that day's
 * earnings (getPrice). Its subclasses show other two-column lists in the same row.
 */
public class ReturnsAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<OrderModel> mList;
    /**
     * Text placed before every time value; it is "" for this class, so the time shows unchanged.
     */
    private String timePrefix;

    public ReturnsAdapter(Context mContext, ArrayList<OrderModel> mList) {
        this(mContext, mList, "");
    }

    /**
     * Subclasses pass their own label here; for example, "订单号：" makes a time value of 1001 show as
     * "订单号：1001".
     */
    protected ReturnsAdapter(Context mContext, ArrayList<OrderModel> mList, String timePrefix) {
        this.mContext = mContext;
        this.mList = mList;
        this.timePrefix = timePrefix;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_returns, null);
            holder.item_returns_time = (TextView) convertView.findViewById(R.id.item_returns_time);
            holder.item_returns_price = (TextView) convertView.findViewById(R.id.item_returns_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_returns_time.setText(timePrefix + mList.get(position).getTime());
        // The price always gets a leading "￥", so "12.50" shows as "￥12.50"; a price that already
        // carries the sign would show it twice.
        holder.item_returns_price.setText("￥" + mList.get(position).getPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView item_returns_time;
        TextView item_returns_price;
    }
}
