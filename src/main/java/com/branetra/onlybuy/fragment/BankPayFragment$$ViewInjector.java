/*
 * Binds the fragment's views once its layout is inflated: inject finds the card list by id and
 * stores it in target.cardList, and routes clicks on the add-account text to target.onClick();
 * reset clears the field again.
 */
package com.branetra.onlybuy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.recycler.MRecyclerView;

public class BankPayFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final BankPayFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cardList, "field 'cardList'");
        target.cardList = (MRecyclerView) view;
        view = finder.findRequiredView(source, R.id.add_acountBankText, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    /**
     * Only the list field is cleared; the click listener stays on the view it was set on.
     */
    public static void reset(BankPayFragment target) {
        target.cardList = null;
    }
}
