/*
 * Shows the logged-in user's bank cards in a list, lets the user delete or add a card, and, when
 * opened with a withdrawal extra, lets the user pick a card and return it to the calling activity.
 * On the first onActivityCreated it builds the adapter, network helper and blocking dialog, reads
 * credentials from the userLogin preferences, and posts a card-list request. The list and delete
 * requests both report back through success or error, with a RequestType telling them apart. Each
 * response updates the shared arrayList that the adapter displays.
 */
package com.branetra.onlybuy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.branetra.onlybuy.adapter.CardBankAdapter;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.CardList;
import com.branetra.onlybuy.ui.Add_BandCard_Activity;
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

public class BankPayFragment extends Fragment implements RequestCallback {


    @InjectView(R.id.cardList)
    MRecyclerView cardList;
    /**
     * The inflated root is kept across view recreation, so onCreateView reuses it instead of
     * inflating again.
     */
    private View view;
    private HashMap<String, String> params;
    private OkhttpUtils okhttpUtils;
    private ArrayList<CardList.DataBean> arrayList;
    private FragmentActivity ctx;
    private CardBankAdapter cardBankAdapter;
    /**
     * Index of the card whose delete request is pending; success removes this entry when the
     * REQUEST1 reply arrives.
     */
    private int deleteposition;
    private Dialog dialog_tips;
    private String user_id;
    private String key;
    private BlockDialog dialog;
    private SharedPreferences loginpPreferences;

    public BankPayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bank, container, false);
        }

        // A View can have only one parent, so a reused root still attached to an old container
        // must be detached before it is returned, or adding it again throws.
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
        // arrayList is null only on the first pass, so a recreated view does not fetch again and
        // duplicate the cards. initInfo must run before loadCards(), because it creates okhttpUtils
        // and the blocking dialog.
        if (arrayList == null) {
            initInfo();
            loginpPreferences = getActivity().getSharedPreferences("userLogin", Context.MODE_PRIVATE);
            user_id = loginpPreferences.getString("user_id", "");
            key = loginpPreferences.getString("key", "");
            loadCards();
        }
    }

    private void initInfo() {
        // The host activity must be a BankcardActivity, or this cast fails.
        ctx = (BankcardActivity) getActivity();
        arrayList = new ArrayList<>();
        // The adapter wraps the same arrayList instance that success and onActivityResult modify,
        // so every change must be followed by notifyDataSetChanged.
        cardBankAdapter = new CardBankAdapter(ctx.getApplicationContext(), arrayList) {


            @Override
            public void convert(RecylcerViewHolder holder, final int position) {

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap does something only when the host was started with the
                        // withdras extra; otherwise only the delete button reacts.
                        if (ctx.getIntent().getStringExtra("withdras") != null) {

                            // Only the last four digits are returned; for example, a 16-digit
                            // number gives last_four 12, and substring(12) yields its final 4
                            // characters.
                            int last_four=  arrayList.get(position).getAccount_number().length()-4;
                            Intent intent = new Intent();
                            intent.putExtra("account_name", arrayList.get(position).getOpen_bank());
                            intent.putExtra("account_number", arrayList.get(position).getAccount_number().substring(last_four));
                            intent.putExtra("id", arrayList.get(position).getId());
                            intent.putExtra("img", arrayList.get(position).getImg());
                            // The chosen card goes back to the caller as RESULT_OK, and finishing
                            // the host closes this screen.
                            intent.putExtra("type", "1");
                            ctx.setResult(Activity.RESULT_OK, intent);
                            ctx.finish();

                        }
                    }
                });
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDeleteDialog("您确定要删除当前银行卡账号?", position);
                    }

                });


            }
        };
        // The whole list comes from one loadCards request, so the pull-to-refresh and load-more
        // features of MRecyclerView are turned off.
        cardList.setPullRefreshEnabled(false);
        cardList.setLoadingMoreEnabled(false);
        cardList.setAdapter(cardBankAdapter);
        AutoSizeLayoutManager manager = new AutoSizeLayoutManager(ctx);
        cardList.setLayoutManager(manager);
        cardList.addItemDecoration(new RecyclerViewDivider(ctx.getApplicationContext(), LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.color_d6)));
        cardList.setLayoutTransition(null);
        okhttpUtils = new OkhttpUtils(ctx);
        dialog = new BlockDialog(ctx);
    }

    /**
     * Builds a confirmation dialog from a custom layout; only the confirm button starts the
     * delete, and cancel just closes it.
     */
    private void showDeleteDialog(String tips, final int position) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is shown first and then given the custom layout, so its window exists when
        // the content and the size attributes are set.
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        //获取手机屏幕宽度
        WindowManager windowManager = ctx.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();

        // Integer arithmetic: on a 1080-pixel-wide screen, 1080 * 6 / 7 gives a dialog width of
        // 925.
        lp.width = (display.getWidth() * 6) / 7; //宽度为屏幕的6/7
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
                // The position is captured when the row is bound; the list entry is removed only
                // after the server confirms the delete.
                delCard(arrayList.get(position).getId());
                deleteposition = position;
            }
        });
    }

    /**
     * Posts the delete with the stored credentials; the reply is routed to success as REQUEST1.
     */
    private void delCard(String card_id) {
        showDialog();
        String url = OnlyBuyApplaction.path_url + "/users/delCard";
        // The params field is replaced with a fresh map on each request, so keys from an earlier
        // call are not carried over.
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("card_id", card_id);
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST1, params);

    }

    /**
     * Fetches the user's cards with type 1 and shows the blocking dialog until success or error
     * dismisses it.
     */
    private void loadCards() {
        showDialog();
        String url = OnlyBuyApplaction.path_url + "/users/cardList";
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("type", "1");
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a status of 1 is handled; any other status or malformed JSON leaves the
                    // list unchanged with no message.
                    if ("1".equals(json.getString("status"))) {
                        CardList cards = new Gson().fromJson(response, CardList.class);
                        // New cards are appended, so the list must be empty before the call, which
                        // onActivityResult ensures by clearing it first.
                        if (cards.getData().size() > 0) {
                            arrayList.addAll(cards.getData());
                            cardBankAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST1:
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.getString("status"))) {
                        ToastUtil.showToast(ctx, json.getString("message"));
                        // Removes the entry recorded when the delete was confirmed, after showing
                        // the server's message.
                        arrayList.remove(deleteposition);
                        cardBankAdapter.notifyDataSetChanged();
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

    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }


    /**
     * Opens the add-card screen; its result comes back to onActivityResult with request code 17.
     */
    @OnClick(R.id.add_acountBankText)
    public void onClick() {
        Intent intent = new Intent(ctx.getApplicationContext(), Add_BandCard_Activity.class);
        startActivityForResult(intent, 17);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-card screen triggers a reload.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // The list is cleared before reloading, because loadCards appends and would otherwise
            // duplicate the existing cards.
            arrayList.clear();
            cardBankAdapter.notifyDataSetChanged();
            loadCards();

        }
    }
}
