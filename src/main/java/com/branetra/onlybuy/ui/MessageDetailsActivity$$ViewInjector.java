/*
 * Binds the add-time, title and content text views of MessageDetailsActivity's layout to its
 * fields through the ButterKnife finder, which requires each id to be present.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class MessageDetailsActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MessageDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tvAddTime'");
    target.tvAddTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
  }

  /**
   * Sets the same three fields back to null.
   */
  public static void reset(MessageDetailsActivity target) {
    target.tvAddTime = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
