/*
 * Fills the three TextView fields of a MesageAdpter.ViewHolder (title, add time and content) by id
 * through the ButterKnife finder; reset sets them back to null.
 */
package com.branetra.onlybuy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class MesageAdpter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MesageAdpter.ViewHolder target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tvAddTime'");
    target.tvAddTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
  }

  public static void reset(MesageAdpter.ViewHolder target) {
    target.tvTitle = null;
    target.tvAddTime = null;
    target.tvContent = null;
  }
}
