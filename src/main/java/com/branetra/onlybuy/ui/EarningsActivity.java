/*
 * Shows a list of account records fetched from the server for the logged-in user. onCreate reads
 * user_id and key from the "userLogin" preferences, binds an adapter to a list the activity owns,
 * and starts the first load behind a blocking dialog; the refresh button runs the same load again.
 * The load callback fills that shared list and switches between the list, an empty view and a
 * refresh panel. A tap on a row opens SubmitActivity with that row's id.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.EarningsAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现列表
 */
public class EarningsActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.list_earnings)
    ListView list_earnings;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;

    /**
     * Holds the login values; key and user_id are read once in onCreate and sent with every load.
     */
    private SharedPreferences loginpPreferences;
    private String key, user_id;
    private HttpUtils httpUtils;
    private EarningsAdapter adapter;
    private BlockDialog blockDialog;
    /**
     * Owned here and handed to the adapter, so rows added in the load callback appear after
     * notifyDataSetChanged, and a row's position in the ListView is its index in this list.
     */
    private ArrayList<OrderModel> arrayList;
    /**
     * Reused for each parsed row, but every loop step assigns a new OrderModel, so earlier rows
     * keep their own objects.
     */
    private OrderModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnings);
        // Must run after setContentView, since the injector looks the views up in the inflated
        // layout; every view field is null until then.
        ButterKnife.inject(this);

        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin",
                Context.MODE_PRIVATE);
        // An absent value falls back to an empty string, which is still sent as a request
        // parameter.
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");

        arrayList = new ArrayList<OrderModel>();
        adapter = new EarningsAdapter(EarningsActivity.this, arrayList, 1);
        list_earnings.setAdapter(adapter);

        relativeBack.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);

        textTop.setText("提现列表");

        // The dialog stays up until the load callback, which dismisses it on each of its paths.
        blockDialog.show();
        loadRecords();

        list_earnings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EarningsActivity.this, SubmitActivity.class);
                // position indexes arrayList directly, e.g. a tap on the third row sends the id of
                // arrayList.get(2).
                intent.putExtra("id", arrayList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            // Refresh sends the same request as the first load, again behind the dialog.
            case R.id.refresh_btn:
                blockDialog.show();
                loadRecords();
                break;

        }
    }

    /**
     * Fetches the account list with type "2". Status 1 shows the rows or the empty view. Any other
     * status shows the server message and logs the user out. A network failure or a malformed reply
     * shows the refresh panel instead of the list.
     */
    private void loadRecords() {
        String url = OnlyBuyApplaction.path_url + "/users/accountList";

        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "2");


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // result is typed Object, so toString gives the reply text that is parsed
                        // below.
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            // message is read before status is checked, so a reply without it
                            // throws and goes to the catch even when status is 1.
                            String message = jsonObject.getString("message");
                            if (status == 1) {
                                list_earnings.setVisibility(View.VISIBLE);
                                refreshLinear.setVisibility(View.GONE);
                                // Dismissed before the list is parsed; if parsing then throws,
                                // onFailure dismisses it a second time.
                                blockDialog.dismiss();

                                JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                                // An empty list shows the no-data view in place of the list, e.g.
                                // a reply with "list":[] leaves the list hidden.
                                if(list.length() == 0){
                                    linearNoData.setVisibility(View.VISIBLE);
                                    list_earnings.setVisibility(View.GONE);
                                }else {
                                    linearNoData.setVisibility(View.GONE);
                                    list_earnings.setVisibility(View.VISIBLE);
                                    // Each entry needs amount, add_time and id. getString throws
                                    // if one is missing, which ends the loop and shows the refresh
                                    // panel.
                                    for(int i = 0; i < list.length(); i++){
                                        model = new OrderModel();
                                        String amount = list.getJSONObject(i).getString("amount");
                                        String add_time = list.getJSONObject(i).getString("add_time");
                                        String id = list.getJSONObject(i).getString("id");
                                        model.setTime(add_time);
                                        model.setPrice(amount);
                                        model.setId(id);

                                        arrayList.add(model);
                                        // Called inside the loop, so the adapter is told after
                                        // each added row.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(EarningsActivity.this, message, Toast.LENGTH_LONG).show();
                                // Every status other than 1 ends in loginOut, after the server
                                // message is shown.
                                OnlyBuyApplaction.loginOut(EarningsActivity.this);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors reuse the failure path with a null HttpException, so
                            // onFailure must not rely on error being non-null.
                            onFailure(null, e.getMessage());
                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        blockDialog.dismiss();
                        // The list is hidden and the refresh panel shown; the refresh button calls
                        // loadRecords again from this state.
                        list_earnings.setVisibility(View.GONE);
                        refreshLinear.setVisibility(View.VISIBLE);
                    }
                });
    }
}
