/*
 * Binds a list of OrderModel entries to bank rows for a ListView. getCount and getItem read the
 * list that was passed in. getView inflates item_banks only for a new row, keeps its two views in
 * a ViewHolder stored as the row's tag, and then fills them from the entry at that position. The
 * adapter holds the list by reference, so a caller that changes it calls notifyDataSetChanged for
 * the rows to follow.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.ImageDownloadUtils;

import java.util.ArrayList;

/**
 * List adapter for the bank chooser: the logo (getImage_path, an absolute URL) and the bank name
 * (getName), in the item_banks row.
 */
public class BankTypeAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<OrderModel> mList;

    public BankTypeAdapter(Context mContext, ArrayList<OrderModel> mList) {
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
        // The position also serves as the row id, so an id stays tied to an entry only while the
        // list order does not change.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banks, null);
            holder.img_head_portrait = (ImageView) convertView.findViewById(R.id.img_head_portrait);
            holder.tv_item_bank = (TextView) convertView.findViewById(R.id.tv_item_bank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every bind, recycled rows included, so no logo or name from an
        // earlier position stays in the row.
        ImageDownloadUtils.DownloadImage(mList.get(position).getImage_path(), holder.img_head_portrait);
        holder.tv_item_bank.setText(mList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView img_head_portrait;
        TextView tv_item_bank;
    }
}
