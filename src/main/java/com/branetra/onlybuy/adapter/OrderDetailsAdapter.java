/*
 * Lists the goods of an order detail, one row per GoodsListBean showing name, price, attribute
 * value, tags and quantity. Each row is inflated from item_order_num once, its views are bound by
 * ButterKnife into a ViewHolder kept in the row's tag, and the row is reused on later getView
 * calls.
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

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderDetailBean;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OrderDetailBean.GoodsListBean> goodsList;
    private int width;

    public OrderDetailsAdapter(Context context, List<OrderDetailBean.GoodsListBean> goodsList) {
        this.inflater = LayoutInflater.from(context);
        this.goodsList = goodsList;
    }

    /**
     * Replaces the list reference and redraws; the adapter never copies the list, so it reads
     * whatever the caller's list holds.
     */
    public void refresh(List<OrderDetailBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // With a null parent the row gets no layout params from the list, and the ButterKnife
            // binding below happens once per inflated row.
            convertView = inflater.inflate(R.layout.item_order_num, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetailBean.GoodsListBean goodsListBean = goodsList.get(position);

        // All five fields are set on every call, overwriting whatever a recycled row showed last.
        holder.tvGoodsName.setText(goodsListBean.getGoods_name());
        holder.tvGoodsPrice.setText(goodsListBean.getGoods_price());
        holder.tvAttrValue.setText(goodsListBean.getAttr_value());
        holder.tvGoodsTags.setText(goodsListBean.getGoods_tags());
        holder.tvGoodsNumber.setText(goodsListBean.getGoods_number());


        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @InjectView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @InjectView(R.id.tv_attr_value)
        TextView tvAttrValue;
        @InjectView(R.id.tv_goods_tags)
        TextView tvGoodsTags;
        @InjectView(R.id.tv_goods_number)
        TextView tvGoodsNumber;

        /**
         * ButterKnife.inject fills the annotated fields from view by their ids.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
