/*
 * Binds BankList_Activity's single list field to the common_list view by resource id, and reset
 * clears it to null.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class BankList_Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BankList_Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = (ListView) view;
  }

  public static void reset(BankList_Activity target) {
    target.commonList = null;
  }
}
