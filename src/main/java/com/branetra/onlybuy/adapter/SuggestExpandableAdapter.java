package com.branetra.onlybuy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderModel;

import java.util.List;

/**
 * Expandable list where each feedback entry is a group showing its step and add time. Each group has
 * exactly one child, which shows the same entry's content and reply.
 */
public class SuggestExpandableAdapter extends BaseExpandableListAdapter {


    Context context;
    List<OrderModel> data;
    ExpandableListView listview;

    public SuggestExpandableAdapter(Context context, List<OrderModel> data, ExpandableListView listview) {
        this.context = context;
        this.data = data;
        this.listview = listview;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, whatever the entry holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is only its index. The child view reads its text from the group's entry
        // instead.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so nothing from a
        // previous row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_suggest, null);
        TextView status = (TextView) view.findViewById(R.id.tv_status);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout ll_divider = (LinearLayout) view.findViewById(R.id.ll_divider);
        ImageView img = (ImageView) view.findViewById(R.id.img_expand);
        // Only the exact step "未处理" gets history1. Any other step gets history2.
        if (data.get(groupPosition).step.equals("未处理")) {
            status.setText("  " + data.get(groupPosition).step + "  ");
            status.setBackgroundResource(R.drawable.history1);
        } else {
            status.setText("  " + data.get(groupPosition).step + "  ");
            status.setBackgroundResource(R.drawable.history2);
        }
        time.setText(data.get(groupPosition).addtime);
        // The divider and arrow icon follow the expanded state on every redraw.
        if (isExpanded) {
            ll_divider.setVisibility(View.GONE);
            img.setImageResource(R.drawable.bottom);
        } else {
            ll_divider.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.right);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_suggest_child, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        LinearLayout answerLayout = (LinearLayout) view.findViewById(R.id.ll_answer);
        tv_content.setText(data.get(groupPosition).content);
        tv_answer.setText(data.get(groupPosition).reply_content);
        // The answer block is hidden when reply_content is null or empty, so entries without a
        // reply show only their content.
        if (TextUtils.isEmpty(data.get(groupPosition).reply_content)) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children never take selection.
        return false;
    }
}
