/*
 * Abstract RecyclerView adapter that shows card entries as swipeable rows with card image, account
 * number and account name, then hands each row to the subclass's convert. The list reference is
 * shared with the caller and replaced by refresh, and a null list counts as empty.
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

public abstract class CardAntAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<CardList.DataBean> cards;

    public CardAntAdapter(Context context, List<CardList.DataBean> cards) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.cards = cards;
    }

    public void refresh(List<CardList.DataBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * Ids are positions, so an item's id changes whenever items before it are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses parent only for layout params and does not attach; RecyclerView adds the row
        // itself.
        return new ViewHolder(inflater.inflate(R.layout.item_cardlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ((SwipeMenuView) viewHolder.itemView).setIos(false).setLeftSwipe(true);
        CardList.DataBean dataBean = cards.get(position);
        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + dataBean.getImg(), viewHolder.imgCard);
        viewHolder.tvAccountNumber.setText(dataBean.getAccount_number());
        viewHolder.tvOpenbankName.setText(dataBean.getAccount_name());
        // convert runs after the shared fields are filled, so anything a subclass sets on these
        // views takes precedence.
        convert(viewHolder, position);
    }

    public abstract void convert(ViewHolder holder, final int position);

    /**
     * The lookups run once per created holder; the public tv_delete and itemLayout fields are the
     * views subclasses can reach in convert.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_delete;
        public LinearLayout itemLayout;
        TextView tvAccountNumber;
        ImageView imgCard;
        TextView tvOpenbankName;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            tvAccountNumber = (TextView) itemView.findViewById(R.id.tv_account_number);
            imgCard = (ImageView) itemView.findViewById(R.id.img_card);
            tvOpenbankName = (TextView) itemView.findViewById(R.id.tv_openbank_name);
        }
    }
}
