/*
 * Binds and unbinds the two views of a BankListAdapter.ViewHolder: inject finds each view by id
 * through the ButterKnife finder and casts it into the holder's field, and reset sets both fields
 * back to null.
 */
package com.branetra.onlybuy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.RoundImageView;

public class BankListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BankListAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, when the id is absent from source,
    // so the cast below never gets null.
    view = finder.findRequiredView(source, R.id.img_head_portrait, "field 'imgBanks'");
    target.imgBanks = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_item_bank, "field 'tvItemBank'");
    target.tvItemBank = (TextView) view;
  }

  public static void reset(BankListAdapter.ViewHolder target) {
    target.imgBanks = null;
    target.tvItemBank = null;
  }
}
