/*
 * Abstract RecyclerView adapter that lays out card entries as swipeable rows showing the card
 * image, account number and opening bank, then passes each row to the subclass's convert. It has
 * no refresh method, unlike CardAntAdapter, so the list given to the constructor is the only one
 * it reads. A null list is treated as empty.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.CardList;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.branetra.onlybuy.weight.recycler.SwipeMenuView;

import java.util.List;

public abstract class CardBankAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<CardList.DataBean> cards;

    public CardBankAdapter(Context context, List<CardList.DataBean> cards) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.cards = cards;
    }

    @Override
    public RecylcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // parent supplies layout params but the row is not attached here; RecyclerView adds it.
        return new RecylcerViewHolder(inflater.inflate(R.layout.item_cardlist, parent, false));
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * Ids equal positions, so the same card gets a different id after an insert or removal above
     * it.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RecylcerViewHolder viewHolder = (RecylcerViewHolder) holder;
        CardList.DataBean dataBean = cards.get(position);
        ((SwipeMenuView) viewHolder.itemView).setIos(false).setLeftSwipe(true);
        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + dataBean.getImg(),viewHolder.imgCard);
        viewHolder.tvAccountNumber.setText(dataBean.getAccount_number());
        viewHolder.tvOpenbankName.setText(dataBean.getOpen_bank());
        // convert is called last, after the common fields are set, so subclasses can override
        // them.
        convert(viewHolder, position);
    }

    public abstract void convert(RecylcerViewHolder holder, final int position);
    public static class RecylcerViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_delete;
        public LinearLayout itemLayout;
        TextView tvAccountNumber;
        ImageView imgCard;
        TextView tvOpenbankName;

        public RecylcerViewHolder(View itemView) {
            super(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            tvAccountNumber = (TextView) itemView.findViewById(R.id.tv_account_number);
            imgCard = (ImageView) itemView.findViewById(R.id.img_card);
            tvOpenbankName = (TextView) itemView.findViewById(R.id.tv_openbank_name);
        }
    }

}
