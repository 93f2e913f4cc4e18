/*
 * ButterKnife binder for AntPayFragment: inject casts the required cardList view into the fragment
 * and routes clicks on the add-account text to its no-argument onClick. reset clears only
 * cardList.
 */
package com.branetra.onlybuy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.recycler.MRecyclerView;

public class AntPayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AntPayFragment target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, and the cast fails if the
    // view is not an MRecyclerView.
    view = finder.findRequiredView(source, R.id.cardList, "field 'cardList'");
    target.cardList = (MRecyclerView) view;
    view = finder.findRequiredView(source, R.id.add_acountAntPayText, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(
          );
        }
      });
  }

  public static void reset(AntPayFragment target) {
    target.cardList = null;
  }
}
