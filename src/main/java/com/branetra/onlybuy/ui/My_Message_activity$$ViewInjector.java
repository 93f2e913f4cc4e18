/*
 * Binds My_Message_activity's list and two label views. Clicks on both labels go to the activity's
 * onClick(View), which receives the tapped view so its id can pick the case. reset nulls the three
 * fields, but the listeners stay attached to the views.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class My_Message_activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final My_Message_activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myMessageList, "field 'myMessageList'");
    target.myMessageList = (ListView) view;
    // The description names both the field and the method, because a missing view would leave both
    // unbound.
    view = finder.findRequiredView(source, R.id.tv_order_msg, "field 'tvOrderMsg' and method 'onClick'");
    target.tvOrderMsg = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_msg, "field 'tvSystemMsg' and method 'onClick'");
    target.tvSystemMsg = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(My_Message_activity target) {
    target.myMessageList = null;
    target.tvOrderMsg = null;
    target.tvSystemMsg = null;
  }
}
