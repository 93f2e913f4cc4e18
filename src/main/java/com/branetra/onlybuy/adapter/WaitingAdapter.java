/*
 * Binds OrderModel entries to item_waiting rows, each showing two addresses with their distances.
 * getView reuses a recycled row when one is offered and reaches its child views through a
 * ViewHolder kept in the row's tag; otherwise it inflates and caches a new row. Four views in the
 * row take the row position as their tag along with the shared listener from the constructor. The
 * row body line_item gets the listener without a tag. The grab button's background is chosen from
 * the entry's order_receiving value on every bind.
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

public class WaitingAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Kept as passed in, not copied; a null list acts as an empty adapter because getCount returns
     * 0 for it.
     */
    private ArrayList<OrderModel> mList;

    /**
     * One listener shared by all clickable views in all rows; it tells rows apart through the
     * position stored in each view's tag.
     */
    private View.OnClickListener clickListener;

    public WaitingAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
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
     * The id is only the position, so ids shift when entries are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled convertView already
        // holds its ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_waiting, null);
            holder.waiting_text_time = (TextView) convertView.findViewById(R.id.waiting_text_time);
            holder.waiting_text_num = (TextView) convertView.findViewById(R.id.waiting_text_num);
            holder.waiting_text_addressqu = (TextView) convertView.findViewById(R.id.waiting_text_addressqu);
            holder.waiting_text_distancequ = (TextView) convertView.findViewById(R.id.waiting_text_distancequ);
            holder.waiting_text_addresssong = (TextView) convertView.findViewById(R.id.waiting_text_addresssong);
            holder.waiting_text_distancesong = (TextView) convertView.findViewById(R.id.waiting_text_distancesong);
            holder.button_waitting_grab = (Button) convertView.findViewById(R.id.button_waitting_grab);
            holder.waiting_linear_qu = (LinearLayout) convertView.findViewById(R.id.waiting_linear_qu);
            holder.waiting_linear_song = (LinearLayout) convertView.findViewById(R.id.waiting_linear_song);
            holder.line_item = (LinearLayout) convertView.findViewById(R.id.line_item);
            holder.waiting_relative_addressqu = (RelativeLayout) convertView.findViewById(R.id.waiting_relative_addressqu);
            holder.waiting_relative_addresssong = (RelativeLayout) convertView.findViewById(R.id.waiting_relative_addresssong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All six text fields are rewritten on each call, since a recycled row still shows its
        // previous entry.
        holder.waiting_text_time.setText(mList.get(position).getTime());
        holder.waiting_text_num.setText(mList.get(position).getOrder_number());
        holder.waiting_text_addressqu.setText(mList.get(position).getAddress_qu());
        holder.waiting_text_distancequ.setText(mList.get(position).getDistance_qu());
        holder.waiting_text_addresssong.setText(mList.get(position).getAddress_song());
        holder.waiting_text_distancesong.setText(mList.get(position).getDistance_song());

        // Positions are re-tagged on every bind because a recycled view would otherwise keep the
        // index of the row it showed before.
        holder.button_waitting_grab.setTag(position);
        holder.button_waitting_grab.setOnClickListener(clickListener);

        holder.waiting_relative_addressqu.setTag(position);
        holder.waiting_relative_addressqu.setOnClickListener(clickListener);

        holder.waiting_relative_addresssong.setTag(position);
        holder.waiting_relative_addresssong.setOnClickListener(clickListener);

        holder.waiting_text_num.setTag(position);
        holder.waiting_text_num.setOnClickListener(clickListener);

        // line_item receives the listener but no position tag here, so a click on it gives the
        // listener no row index from this code.
        holder.line_item.setOnClickListener(clickListener);

        // An order_receiving of "0" gives the login_grey background, and any other value gives
        // login_btn. Both branches leave the button clickable, so a tap reaches the listener
        // either way. The background is set in each branch because a recycled button keeps the
        // drawable from its last row.
        if(mList.get(position).getOrder_receiving().equals("0")){
            holder.button_waitting_grab.setBackgroundResource(R.drawable.login_grey);
            holder.button_waitting_grab.setClickable(true);
        }else{
            holder.button_waitting_grab.setClickable(true);
            holder.button_waitting_grab.setBackgroundResource(R.drawable.login_btn);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching its layout
     * again.
     */
    static class ViewHolder {
        TextView waiting_text_time;
        TextView waiting_text_num;
        TextView waiting_text_addressqu;
        TextView waiting_text_distancequ;
        TextView waiting_text_addresssong;
        TextView waiting_text_distancesong;
        Button button_waitting_grab;
        LinearLayout waiting_linear_qu;
        LinearLayout waiting_linear_song;
        LinearLayout line_item;
        RelativeLayout waiting_relative_addressqu;
        RelativeLayout waiting_relative_addresssong;
    }
}
