/*
 * Shows message beans as list rows with title, content and add time, and marks unread ones with a
 * dot drawable to the left of the title. Rows are reused through a ViewHolder stored in each row's
 * tag, and refresh swaps in a new list reference before redrawing.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.MessageListBean;

import java.util.List;

public class MesageAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessageListBean> messages;

    public MesageAdpter(Context context, List<MessageListBean> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    public void refresh(List<MessageListBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageListBean messageListBean = messages.get(position);
        holder.tvTitle.setText(messageListBean.getTitle());
        holder.tvContent.setText(messageListBean.getContent());
        holder.tvAddTime.setText(messageListBean.getAdd_time());

        // Only the exact string "0" counts as unread; any other value clears the dot, and a null
        // is_read throws here.
        if (messageListBean.getIs_read().equals("0")) {
            Drawable dot = convertView.getContext().getResources()
                    .getDrawable(R.drawable.oval_shape);
            // setCompoundDrawables draws nothing until bounds are set, so they are sized to the
            // drawable's minimum width and height.
            dot.setBounds(
                    0,
                    0,
                    dot.getMinimumWidth(), dot.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(dot, null, null, null);
        } else {
            // Needed because a recycled row may still show the dot from an unread message it
            // displayed earlier.
            holder.tvTitle.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_add_time)
        TextView tvAddTime;
        @InjectView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
