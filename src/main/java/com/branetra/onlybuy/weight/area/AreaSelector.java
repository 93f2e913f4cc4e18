/*
 * Builds a popup of three tabs and a list from pop_area_selector. A tap on a row records that
 * region at the current level, clears the deeper picks, redraws the tabs and hands the region to
 * the listener method for that level. The caller answers by loading the next level through
 * setData, which replaces the rows and the level. A tap on a tab goes to the tab listener with its
 * index, 0 to 2. clear resets everything to level 1 and dismisses the popup.
 */
package com.branetra.onlybuy.weight.area;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.onlybuy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that picks a province, a city and a district. Three tabs show the picks so far; the list
 * shows the regions of the level last given to setData. The caller loads each level.
 */
public class AreaSelector {

    public interface OnAreaSelectorListener {
        void onProvince(Region region);

        void onCity(Region region);

        void onDistrict(Region region);
    }

    public interface OnTabListener {
        void onClick(int position);
    }

    private PopupWindow popup;
    private TextView[] tabs = new TextView[3];
    private ArrayAdapter<String> adapter;
    private List<Region> list = new ArrayList<>();
    /** The region picked at each level; a pick clears the levels below it. */
    private Region[] picked = new Region[3];
    /**
     * level counts from 1, while picked and tabs count from 0, hence level - 1 wherever they meet.
     */
    private int level = 1;
    /**
     * pickColor marks the tab of the level the list currently shows; the other tabs use textColor.
     */
    private int pickColor, textColor;
    private OnAreaSelectorListener listener;
    private OnTabListener tabListener;

    public static AreaSelector init(Activity activity) {
        return new AreaSelector(activity);
    }

    private AreaSelector(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_area_selector, null);
        pickColor = activity.getResources().getColor(R.color.text_color9D);
        textColor = activity.getResources().getColor(R.color.black);
        int[] ids = {R.id.area_tab_province, R.id.area_tab_city, R.id.area_tab_district};
        for (int i = 0; i < 3; i++) {
            final int position = i;
            tabs[i] = (TextView) view.findViewById(ids[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab listener has to be set before a tab is tapped; position is 0 for
                    // province, 1 for city and 2 for district.
                    tabListener.onClick(position);
                }
            });
        }
        // The adapter holds only names; list holds the Region objects in the same order, so a row
        // index picks its Region.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) view.findViewById(R.id.area_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Region region = list.get(position);
                // For example, a tap at level 2 stores the city in picked[1] and clears picked[2],
                // while picked[0] is kept.
                picked[level - 1] = region;
                for (int i = level; i < 3; i++) {
                    picked[i] = null;
                }
                showTabs();
                // The listener has to be set before a row is tapped.
                if (level == 1) {
                    listener.onProvince(region);
                } else if (level == 2) {
                    listener.onCity(region);
                } else {
                    listener.onDistrict(region);
                }
            }
        });
        // The last argument makes the popup focusable, so it takes key input while shown.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void setListener(OnAreaSelectorListener listener) {
        this.listener = listener;
    }

    public void setOnTabListener(OnTabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /** Shows the regions of a level (1 province, 2 city, 3 district). */
    public void setData(int level, List<Region> list) {
        this.level = level;
        // The list is kept as given, not copied, so later row taps index into the caller's list.
        this.list = list;
        adapter.clear();
        for (Region region : list) {
            adapter.add(region.region_name);
        }
        showTabs();
    }

    /** Forgets the picks and closes the popup. */
    public void clear() {
        // A fresh array drops all three picks at once.
        picked = new Region[3];
        list = new ArrayList<>();
        adapter.clear();
        level = 1;
        showTabs();
        popup.dismiss();
    }

    /** A tab shows its pick or "请选择", and appears once the level above it is picked. */
    private void showTabs() {
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(picked[i] != null ? picked[i].region_name : "请选择");
            // For example, with only a province picked, the province and city tabs show and the
            // district tab is gone.
            tabs[i].setVisibility(i == 0 || picked[i - 1] != null ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(i == level - 1 ? pickColor : textColor);
        }
    }
}
