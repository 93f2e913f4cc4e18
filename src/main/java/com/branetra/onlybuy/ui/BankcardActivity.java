package com.branetra.onlybuy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branetra.onlybuy.R;
import com.branetra.onlybuy.fragment.AntPayFragment;
import com.branetra.onlybuy.fragment.BankPayFragment;

/**
 * 提现账户: bank cards (BankPayFragment) and Alipay accounts (AntPayFragment) under two tabs.
 * Started with the extra "withdras", a tapped row is returned to the caller by the fragment itself.
 * onActivityResult is not overridden: FragmentActivity hands request 17 (an account added) on to
 * the fragment that started it.
 */
public class BankcardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tabBank, tabAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        showBackLable();
        setTitleStr(getIntent().getStringExtra("withdras") != null ? "选择提现账户" : "提现账户");
        tabBank = (TextView) findViewById(R.id.tab_bank);
        tabAlipay = (TextView) findViewById(R.id.tab_alipay);
        tabBank.setOnClickListener(this);
        tabAlipay.setOnClickListener(this);
        selectTab(true);
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId() == R.id.tab_bank);
    }

    /**
     * Puts a new fragment of the chosen tab in the container, so its list is loaded afresh.
     */
    private void selectTab(boolean bank) {
        tabBank.setTextColor(getResources().getColor(bank ? R.color.title_bg : R.color.black));
        tabAlipay.setTextColor(getResources().getColor(bank ? R.color.black : R.color.title_bg));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bankcard_content, bank ? new BankPayFragment() : new AntPayFragment())
                .commit();
    }
}
