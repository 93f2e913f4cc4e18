/*
 * Binds a list of OrderModel entries to item_sing rows in a list view. getView inflates a row only
 * when no recycled view is offered. It caches that row's child views in a ViewHolder stored as the
 * row's tag, then fills the text fields from the entry at that position. Five views in each row
 * share the single listener passed to the constructor, and each carries the row position as its
 * tag, so the listener can tell which entry was touched.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderModel;

import java.util.ArrayList;

public class SingleAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Kept as passed in, not copied; a null list acts as an empty adapter because getCount then
     * returns 0.
     */
    private ArrayList<OrderModel> mList;

    /**
     * One listener shared by every clickable view in every row; the view it receives holds the row
     * position in its tag.
     */
    private View.OnClickListener clickListener;

    public SingleAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.clickListener = clickListener;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is only the position, so an entry's id changes when entries before it are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled convertView already
        // carries its ViewHolder in its tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sing, null);
            holder.single_text_time = (TextView) convertView.findViewById(R.id.single_text_time);
            holder.single_text_num = (TextView) convertView.findViewById(R.id.single_text_num);
            holder.single_text_addressqu = (TextView) convertView.findViewById(R.id.single_text_addressqu);
            holder.single_text_distancequ = (TextView) convertView.findViewById(R.id.single_text_distancequ);
            holder.single_text_phone = (TextView) convertView.findViewById(R.id.single_text_phone);
            holder.single_button_sure = (Button) convertView.findViewById(R.id.single_button_sure);
            holder.single_linear_qu = (LinearLayout) convertView.findViewById(R.id.single_linear_qu);
            holder.text_sing_shop = (TextView) convertView.findViewById(R.id.text_sing_shop);
            holder.single_relative_num = (RelativeLayout) convertView.findViewById(R.id.single_relative_num);
            holder.single_relative_addressqu = (RelativeLayout) convertView.findViewById(R.id.single_relative_addressqu);
            holder.sing_relative_phone = (LinearLayout) convertView.findViewById(R.id.sing_relative_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the text of the
        // entry it held before.
        holder.single_text_time.setText(mList.get(position).getTime());
        holder.single_text_num.setText(mList.get(position).getOrder_number());
        holder.single_text_addressqu.setText(mList.get(position).getAddress_qu());
        holder.single_text_distancequ.setText(mList.get(position).getDistance_qu());
        // The phone text view is filled from getAddress_song.
        holder.single_text_phone.setText(mList.get(position).getAddress_song());
        // Wraps the finish number in the shop label, so a finish number of 3 shows as 商家(3).
        holder.text_sing_shop.setText("商家(" + mList.get(position).getFinish_number() + ")");

        // Tags are set again on every bind; otherwise a recycled view would keep the position of
        // its earlier row, and the listener would act on the wrong entry.
        holder.single_button_sure.setTag(position);
        holder.single_button_sure.setOnClickListener(clickListener);

        holder.single_relative_addressqu.setTag(position);
        holder.single_relative_addressqu.setOnClickListener(clickListener);

        holder.single_text_phone.setTag(position);
        holder.single_text_phone.setOnClickListener(clickListener);

        holder.sing_relative_phone.setTag(position);
        holder.sing_relative_phone.setOnClickListener(clickListener);

        holder.single_relative_num.setTag(position);
        holder.single_relative_num.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching its layout
     * again.
     */
    static class ViewHolder {
        TextView single_text_time;
        TextView single_text_num;
        TextView single_text_addressqu;
        TextView single_text_distancequ;
        TextView single_text_phone;
        Button single_button_sure;
        LinearLayout single_linear_qu;
        RelativeLayout single_relative_num;
        RelativeLayout single_relative_addressqu;
        LinearLayout sing_relative_phone;
        TextView text_sing_shop;
    }
}
