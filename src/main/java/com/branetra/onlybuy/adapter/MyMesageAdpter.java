/*
 * List adapter whose row count and items come from a list of strings. Rows are inflated from
 * item_my_message and reused through a ViewHolder kept in the view's tag, and refresh swaps the
 * list reference and triggers a redraw.
 */
package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.branetra.onlybuy.R;

import java.util.List;

public class MyMesageAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> messages;
    private int width;

    public MyMesageAdpter(Context context, List<String> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show on the next redraw.
     */
    public void refresh(List<String> messages) {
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
            // A new holder is created and tagged only for freshly inflated rows; recycled rows
            // reuse the one in their tag.
            convertView = inflater.inflate(R.layout.item_my_message, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    private static class ViewHolder {

        CheckBox checkBoxText;

    }
}
