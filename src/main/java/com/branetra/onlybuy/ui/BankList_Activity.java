/*
 * Shows the banks returned by /users/banks and hands the tapped one back to the calling screen.
 * onCreate sets the title and request helper, attaches an adapter to an empty list, installs the
 * click handler and then requests the banks. The success callback appends the parsed entries to
 * the list the adapter shows. Tapping a row returns its bank id and name as the result and closes
 * the screen.
 */
package com.branetra.onlybuy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.BankListAdapter;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.BankListBean;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankList_Activity extends BaseActivity implements RequestCallback {
    @InjectView(R.id.common_list)
    ListView commonList;
    private BankListAdapter bankListAdapter;
    /**
     * Shared by the adapter and the click handler, so a row position is also an index into this
     * list.
     */
    private ArrayList<BankListBean.DataBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.inject(this);
        // initInfo must run before banks(), since it creates the okhttpUtils helper the request
        // uses.
        initInfo();
        initlist();
        initClick();
        banks();
    }

    private void initClick() {
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bank_id", arrayList.get(position).getId());
                intent.putExtra("bank_name", arrayList.get(position).getOpen_bank());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    private void initInfo() {
        showGiveUpLable();
        setTitleStr(getResources().getString(R.string.choose_bankcard));
        okhttpUtils = new OkhttpUtils(this);
    }

    private void initlist() {
        arrayList = new ArrayList<>();
        bankListAdapter = new BankListAdapter(getApplicationContext(), arrayList);
        commonList.setAdapter(bankListAdapter);
    }

    private void banks() {
        String url = OnlyBuyApplaction.path_url + "/users/banks";
        // REQUEST0 tags this call so success can tell it apart in its switch.
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is read as a string, so both a number 1 and the text "1" in the reply
                    // match; other statuses leave the list unchanged.
                    if ("1".equals(jsonObject.getString("status"))) {
                        BankListBean bankListBean = new Gson().fromJson(response, BankListBean.class);
                        // Entries are appended rather than replacing earlier rows; an empty data
                        // list skips the refresh.
                        if (bankListBean.getData().size() > 0) {
                            arrayList.addAll(bankListBean.getData());
                            bankListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
    }
}
