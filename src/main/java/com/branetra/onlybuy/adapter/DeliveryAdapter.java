/*
 * Turns a list of OrderModel entries into delivery rows showing time, order number, pickup address
 * and distance, two count labels and two phone numbers. getView handles no taps itself. It tags
 * seven clickable views with the row position and gives every one the single listener passed in,
 * so that listener must read the position from getTag and can tell which view was tapped by its
 * id. Row views are looked up once per inflated row and cached in a ViewHolder stored in the row's
 * tag.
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

public class DeliveryAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied; a null list reports zero rows.
     */
    private ArrayList<OrderModel> mList;
    private Context mContext;
    /**
     * Shared by every clickable view of every row; it receives the view, not the position.
     */
    private View.OnClickListener clickListener;

    public DeliveryAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout params are ignored; the
            // fourteen lookups below run only for new rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_delivery, null);
            holder.delivery_text_time = (TextView) convertView.findViewById(R.id.delivery_text_time);
            holder.delivery_text_num = (TextView) convertView.findViewById(R.id.delivery_text_num);
            holder.delivery_text_addressqu = (TextView) convertView.findViewById(R.id.delivery_text_addressqu);
            holder.delivery_text_distancequ = (TextView) convertView.findViewById(R.id.delivery_text_distancequ);
            holder.delivery_text_phone = (TextView) convertView.findViewById(R.id.delivery_text_phone);
            holder.delivery_text_guphone = (TextView) convertView.findViewById(R.id.delivery_text_guphone);
            holder.delivery_button_sure = (Button) convertView.findViewById(R.id.delivery_button_sure);
            holder.delivery_linear_qu = (LinearLayout) convertView.findViewById(R.id.delivery_linear_qu);
            // delivery_relative_phone and delivery_relative_guphone are cast to LinearLayout, so
            // the layout must declare them as LinearLayout even though their names say relative.
            holder.delivery_relative_phone = (LinearLayout) convertView.findViewById(R.id.delivery_relative_phone);
            holder.delivery_relative_guphone = (LinearLayout) convertView.findViewById(R.id.delivery_relative_guphone);
            holder.delivery_relative_addressqu = (RelativeLayout) convertView.findViewById(R.id.delivery_relative_addressqu);
            holder.text_delivery_name = (TextView) convertView.findViewById(R.id.text_delivery_name);
            holder.text_delivery_shop = (TextView) convertView.findViewById(R.id.text_delivery_shop);
            holder.delivery_relative_num = (RelativeLayout) convertView.findViewById(R.id.delivery_relative_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.delivery_text_time.setText(mList.get(position).getTime());
        holder.delivery_text_num.setText(mList.get(position).getOrder_number());
        holder.delivery_text_addressqu.setText(mList.get(position).getAddress_qu());
        holder.delivery_text_distancequ.setText(mList.get(position).getDistance_qu());
        // Each count label puts the number in parentheses after fixed text, e.g. a getAll_number
        // of "3" gives 顾客(3).
        holder.text_delivery_name.setText("顾客("+mList.get(position).getAll_number()+")");
        holder.text_delivery_shop.setText("商家("+mList.get(position).getFinish_number()+")");
        // Phone numbers: DeliveryFragment keeps the shop tel and customer mobile in these fields.
        holder.delivery_text_phone.setText(mList.get(position).getAddress_song());
        holder.delivery_text_guphone.setText(mList.get(position).getDistance_song());

        // Tags are rewritten on every call because a recycled row still carries the position it
        // showed before; without this, a tap would act on the wrong order.
        holder.delivery_button_sure.setTag(position);
        holder.delivery_button_sure.setOnClickListener(clickListener);
        holder.delivery_relative_addressqu.setTag(position);
        holder.delivery_relative_addressqu.setOnClickListener(clickListener);
        // Each phone number is clickable both as its text view and as its enclosing layout, and
        // both carry the same position.
        holder.delivery_text_guphone.setTag(position);
        holder.delivery_text_guphone.setOnClickListener(clickListener);
        holder.delivery_relative_phone.setTag(position);
        holder.delivery_relative_phone.setOnClickListener(clickListener);
        holder.delivery_text_phone.setTag(position);
        holder.delivery_text_phone.setOnClickListener(clickListener);
        holder.delivery_relative_num.setTag(position);
        holder.delivery_relative_num.setOnClickListener(clickListener);
        holder.delivery_relative_guphone.setTag(position);
        holder.delivery_relative_guphone.setOnClickListener(clickListener);

        return convertView;
    }


    /**
     * Holds one inflated row's view references so later getView calls skip findViewById.
     */
    static class ViewHolder {
        TextView delivery_text_time;
        TextView delivery_text_num;
        RelativeLayout delivery_relative_addressqu;
        TextView delivery_text_addressqu;
        TextView delivery_text_distancequ;
        LinearLayout delivery_relative_phone;
        TextView delivery_text_phone;
        LinearLayout delivery_relative_guphone;
        TextView delivery_text_guphone;
        LinearLayout delivery_linear_qu;
        Button delivery_button_sure;
        TextView text_delivery_name;
        TextView text_delivery_shop;
        RelativeLayout delivery_relative_num;
    }

}
