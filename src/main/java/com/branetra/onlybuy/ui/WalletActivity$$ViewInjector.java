/*
 * Binds the eleven @InjectView fields of WalletActivity to their views and clears them again.
 * inject looks up each view by id through the finder and casts it to the field's type. reset sets
 * the same fields back to null.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class WalletActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which throws if the id is missing from source. Its
   * description string names the field, so the error says which binding failed. A view of another
   * type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final WalletActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_wallet_balance, "field 'textWalletBalance'");
    target.textWalletBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_wallet_withdrawal, "field 'btnWalletWithdrawal'");
    target.btnWalletWithdrawal = (Button) view;
    // The description strings repeat the field names exactly as declared, underscores included, so
    // error messages match the activity's fields.
    view = finder.findRequiredView(source, R.id.relative_wallet_withdrawal, "field 'relative_wallet_withdrawal'");
    target.relative_wallet_withdrawal = (RelativeLayout) view;
    // scrollView is bound so the activity can reveal the wallet content once the balance has
    // loaded.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.relative_wallet_mingxi, "field 'relative_wallet_mingxi'");
    target.relative_wallet_mingxi = (RelativeLayout) view;
  }

  /**
   * Sets all eleven fields to null so the activity stops referencing its views. Any code that uses
   * a field afterwards sees null.
   */
  public static void reset(WalletActivity target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.textWalletBalance = null;
    target.btnWalletWithdrawal = null;
    target.relative_wallet_withdrawal = null;
    target.scrollView = null;
    target.relative_wallet_mingxi = null;
  }
}
