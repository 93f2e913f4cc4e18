/*
 * Feeds a list widget with one row per bank entry, showing its image and open-bank name. The list
 * reference is kept as given, swapped whole by refresh, and read by getCount, getItem and getView.
 * getView reuses rows through a ViewHolder stored in each row's tag, so view lookups happen once
 * per inflated row.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.BankListBean;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.branetra.onlybuy.weight.RoundImageView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BankListBean.DataBean> banks;

    public BankListAdapter(Context context, List<BankListBean.DataBean> banks) {
        this.inflater = LayoutInflater.from(context);
        this.banks = banks;
    }

    /**
     * Swaps the list reference rather than copying it, then tells attached views to redraw from
     * the new list.
     */
    public void refresh(List<BankListBean.DataBean> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params are not applied; the holder
            // binds child views once and is kept in the tag for reuse.
            convertView = inflater.inflate(R.layout.item_banks, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankListBean.DataBean dataBean = banks.get(position);
        // The image URL is the application-wide prefix path_img followed by the bean's img value.
        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + dataBean.getImg(), holder.imgBanks);
        holder.tvItemBank.setText(dataBean.getOpen_bank());

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.img_head_portrait)
        RoundImageView imgBanks;
        @InjectView(R.id.tv_item_bank)
        TextView tvItemBank;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
