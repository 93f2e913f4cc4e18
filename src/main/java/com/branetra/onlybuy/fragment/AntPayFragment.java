/*
 * Lists the user's saved accounts of type "2" inside BankcardActivity; the delete prompt calls
 * them Alipay accounts. The user can delete one after a confirmation dialog, or open an add screen
 * whose OK result triggers a full reload. Both requests are POSTs through OkhttpUtils with this
 * fragment as callback, and success tells them apart by RequestType: REQUEST0 for the list,
 * REQUEST1 for a delete. A BlockDialog is shown before each request and dismissed in success or
 * error.
 */
package com.branetra.onlybuy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.CardAntAdapter;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.CardList;
import com.branetra.onlybuy.ui.Add_PayAnt_Activity;
import com.branetra.onlybuy.ui.BankcardActivity;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.utils.ToastUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.recycler.AutoSizeLayoutManager;
import com.branetra.onlybuy.weight.recycler.MRecyclerView;
import com.branetra.onlybuy.weight.recycler.RecyclerViewDivider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkhttpUtils reports back through success and error, so each request made here passes this
 * fragment and its own RequestType.
 */
public class AntPayFragment extends Fragment implements RequestCallback {


    //信息列表
    @InjectView(R.id.cardList)
    MRecyclerView cardList;
    //列表适配器
    private CardAntAdapter cardAntAdapter;
    //数据集合
    private ArrayList<CardList.DataBean> arrayList;
    private SharedPreferences loginpPreferences;
    private BlockDialog dialog;
    /**
     * user_id and key are read once from the "userLogin" preferences in onActivityCreated and sent
     * with every request.
     */
    private String user_id;
    private OkhttpUtils okhttpUtils;
    private HashMap<String, String> params;
    private Dialog dialog_tips ;
    /**
     * Row index of the pending delete; the REQUEST1 success branch removes arrayList at this
     * index, so it must still point at the same row when that response is handled.
     */
    private int deleteposition;
    private String key;
    /**
     * Set by casting getActivity() to BankcardActivity, so hosting this fragment in any other
     * activity throws ClassCastException in initInfo.
     */
    private FragmentActivity ctx;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ant_pay, container, false);

        }
        // A cached view may still be attached to its previous container; it is detached first
        // because a view that has a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // arrayList is null only on the first run, so setup and the initial load happen once per
        // fragment instance, not on each view recreation.
        if (arrayList == null) {
            // initInfo must run before loadCards, because it creates okhttpUtils and the
            // BlockDialog that loadCards uses.
            initInfo();
            loginpPreferences = getActivity().getSharedPreferences("userLogin",
                    Activity.MODE_PRIVATE);

            user_id=loginpPreferences.getString("user_id","");
            key=loginpPreferences.getString("key","");
            loadCards();
        }
    }

    private void initInfo() {
        ctx = (BankcardActivity) getActivity();
        arrayList = new ArrayList<>();
        // The adapter is given arrayList itself, so every addAll, remove or clear on that list
        // shows up after notifyDataSetChanged.
        cardAntAdapter = new CardAntAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(ViewHolder holder, final int position) {

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the presence of the extra matters; its value is never read. Without
                        // it, tapping a row does nothing.
                        if (ctx.getIntent().getStringExtra("withdras") != null) {
                            Intent intent = new Intent();
                            intent.putExtra("account_name", arrayList.get(position).getAccount_name());
                            intent.putExtra("account_number", arrayList.get(position).getAccount_number());
                            intent.putExtra("id", arrayList.get(position).getId());
                            intent.putExtra("img", arrayList.get(position).getImg());
                            intent.putExtra("type", "2");
                            ctx.setResult(Activity.RESULT_OK, intent);
                            ctx.finish();
                        }
                    }
                });
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog("您确定要删除当前支付宝账号?",position);

                    }
                });

            }
        };
        cardList.setPullRefreshEnabled(false);
        cardList.setLoadingMoreEnabled(false);
        cardList.setAdapter(cardAntAdapter);
        AutoSizeLayoutManager manager = new AutoSizeLayoutManager(ctx);
        cardList.setLayoutManager(manager);
        cardList.addItemDecoration(new RecyclerViewDivider(ctx.getApplicationContext(), LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.color_d6)));
        cardList.setLayoutTransition(null);
        okhttpUtils = new OkhttpUtils(ctx);
        dialog = new BlockDialog(ctx);

    }
    private void showDeleteDialog(String tips,final int position) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // setContentView is called after show() so the custom layout replaces the content the
        // AlertDialog sets up when first shown.
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = ctx.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        // Integer arithmetic: a display 1080 pixels wide gives 1080 * 6 / 7 = 925 pixels.
        lp.width = display.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(lp);

        TextView text_dialog_cancle = (TextView) layout.findViewById(R.id.text_dialog_cancle);
        TextView text_dialog_sure = (TextView) layout.findViewById(R.id.text_dialog_sure);

        TextView text_tips = (TextView) layout.findViewById(R.id.text_tips);
        text_tips.setText(tips);
        text_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
            }
        });
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();

                // The position captured when the row was bound selects the card id here and is
                // kept in deleteposition for the removal on success.
                delCard(arrayList.get(position).getId());
                deleteposition=position;

            }
        });
    }

    private void delCard(String card_id) {
        showDialog();
        String url = OnlyBuyApplaction.path_url + "/users/delCard";
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key",key);
        params.put("card_id",card_id);
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST1, params);
    }

    //获取当前卡列表
    private void loadCards() {
        showDialog();
        String url = OnlyBuyApplaction.path_url + "/users/cardList";
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key",key);
        params.put("type","2");
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The blocking dialog is dismissed before parsing, so it closes even when the body is not
        // valid JSON.
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // Only a status of "1" changes anything; any other status leaves the list as
                    // it is and shows nothing.
                    if ("1".equals(root.getString("status"))) {
                        // The body is parsed twice: once by JSONObject for the status check, then
                        // by Gson into CardList.
                        CardList cards = new Gson().fromJson(response, CardList.class);
                        if (cards.getData().size() > 0) {
                            // Items are appended, never replaced, so any reload must clear the
                            // list first or the same cards appear twice.
                            arrayList.addAll(cards.getData());
                            cardAntAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    JSONObject root = new JSONObject(response);
                    if ("1".equals(root.getString("status"))) {
                        ToastUtil.showToast(ctx, root.getString("message"));
                        // With three rows and deleteposition 1, for example, the middle row is
                        // dropped and the last one shifts up to index 1.
                        arrayList.remove(deleteposition);
                        cardAntAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // A failure only closes the dialog; no message is shown and the list is left unchanged.
        dismissDialog();
    }

    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    @OnClick(R.id.add_acountAntPayText)
    public void onClick() {
        Intent intent=new Intent(ctx.getApplicationContext(), Add_PayAnt_Activity.class);
        // Request code 17 is the one onActivityResult checks; starting from the fragment routes
        // the result back to this fragment.
        startActivityForResult(intent,17);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==17&&resultCode==Activity.RESULT_OK){
            // Clearing first prevents duplicates, since the REQUEST0 branch appends to whatever
            // the list already holds.
            arrayList.clear();
            cardAntAdapter.notifyDataSetChanged();
            loadCards();
        }
    }
}
