/*
 * Lets the user withdraw balance to a chosen account. onCreate binds the views, reads user_id and
 * key from the "userLogin" preferences, shows the balance from the launching intent and builds the
 * password popup once. Choosing an account goes through BankcardActivity (request 17), whose
 * result fills card_id and the account display. Tapping apply validates the amount before opening
 * the popup. Confirming posts the withdrawal, and a response with status "1" returns RESULT_OK and
 * closes the screen.
 */
package com.branetra.onlybuy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.utils.CommUtil;
import com.branetra.onlybuy.utils.DensityUtil;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.branetra.onlybuy.weight.PwdInputView;
import com.branetra.onlybuy.weight.RoundImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseActivity implements RequestCallback {

    /**
     * Created once in initPopupWindow and reused each time it is shown, with the password cleared
     * before each showing.
     */
    private PopupWindow popupWindow;
    private PwdInputView pwd_input_view;
    /**
     * Read once in initInfo; both default to an empty string when the preference is absent.
     */
    private String user_id, key;
    private SharedPreferences loginpPreferences;
    /**
     * Set only by onActivityResult for request 17.
     */
    private String card_id;
    @InjectView(R.id.tv_card_type)
    TextView tvCardType;
    @InjectView(R.id.tv_card_num)
    TextView tvCardNum;
    @InjectView(R.id.tv_amount)
    EditText tvAmount;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Kept as the raw extra string and parsed as a double for each comparison in showPopupWindow.
     */
    private String balance;
    @InjectView(R.id.bandcarImg)
    RoundImageView bandcarImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawal);
        // Must follow setContentView, because injection finds the views in the content view just
        // set.
        ButterKnife.inject(this);

        initInfo();
        // getIntentData writes into tvBalance, so it relies on the injection above.
        getIntentData();
        initPopupWindow();
    }


    private void initInfo() {
        showBackLable();
        setRightImgId(R.mipmap.doubt);
        setTitleStr(getResources().getString(R.string.balance_withdrawals));
        okhttpUtils = new OkhttpUtils(this);
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");
    }

    /**
     * 提现密码框
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_password, null);
        int screenWidth = DensityUtil.getDensityWidth(this);
        // The popup is 6/7 of the screen width, e.g. 1080 px gives 6480 / 7 = 925 px with integer
        // division. Passing true makes it focusable, so the password view can take keyboard input.
        popupWindow = new PopupWindow(contentView, screenWidth * 6 / 7,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        pwd_input_view = (PwdInputView) contentView.findViewById(R.id.pwd_input_view);
        TextView forget_password = (TextView) contentView.findViewById(R.id.forget_password);
        pwd_input_view.setDisplayPasswords(false);
        //确认，打开提现
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password shows a toast and leaves the popup open.
                if (pwd_input_view.getText().toString().equals("")) {
                    showToast(getString(R.string.withdrawals_money));
                } else {
                    // The request is sent before dismissing. The dismissal then fires
                    // poponDismissListener, which restores the window's opacity.
                    withdrawal(pwd_input_view.getText().toString());
                    popupWindow.dismiss();
                }
            }
        });
        //取消
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        forget_password.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent_exchange = new Intent(getApplicationContext(), DepositActivity.class);
                intent_exchange.putExtra("title", "找回提现密码");
                // Request code 18 is handled in onActivityResult, which only sets RESULT_OK and
                // keeps this screen open.
                startActivityForResult(intent_exchange, 18);
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);
        // 设置触摸拦截器
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果返回true，则触摸事件将被拦截
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores full opacity on every kind of dismissal: confirm, cancel, forgotten password or
        // an outside touch.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 取数据
     */
    public void getIntentData() {
        balance = getIntent().getStringExtra("balance");
        tvBalance.setText(CommUtil.setDynamicString(this, R.string.now_withdrawals, balance));
    }

    private void showPopupWindow(View view) {
        if (card_id == null) {
            showToast(getString(R.string.choose_bank));
        } else if (tvAmount.getText().toString().equals("") || tvAmount.getText().toString().equals(".")) {
            showToast(getString(R.string.input_money));
        } else if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(balance)) {
            showToast("提现金额不能大于余额");
        } else if (Double.parseDouble(tvAmount.getText().toString()) <= 0) {
            showToast("提现金额不能小于0");
        } else {
            pwd_input_view.setText("");
            // 设置PopupWindow显示在中央
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Dims the activity behind the popup to half opacity until the dismiss listener resets
            // it.
            backgroundAlpha(0.5f);
        }
    }

    /**
     * 提现
     *
     * @param payPassword 支付密码
     */
    private void withdrawal(String payPassword) {
        // The progress dialog shown here is dismissed in both success and error.
        showDialog();
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key", key);
        // The amount is sent as typed text, so "50." goes out as "50." even though it was
        // validated as 50.0.
        params.put("amount", tvAmount.getText().toString());
        params.put("card_id", card_id);
        params.put("pay_password", payPassword);
        String url = OnlyBuyApplaction.path_url + "/users/withdrawal";
        // REQUEST0 tags the response so that success can match it.
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);
    }

    @OnClick({R.id.linear_choosecard, R.id.present_applicationText, R.id.comm_history_lable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_choosecard://选择银行卡
                Intent intent = new Intent(getApplication(), BankcardActivity.class);
                intent.putExtra("withdras", "1");
                // Request code 17 makes onActivityResult read the chosen account from the result.
                startActivityForResult(intent, 17);
                break;
            case R.id.present_applicationText://提现申请
                showPopupWindow(view);
                break;
            case R.id.comm_history_lable: //提现说明
                String url = OnlyBuyApplaction.path_url + "/index/txDeclare";
                Intent intent_web = new Intent(this, WebActivity.class);
                intent_web.putExtra("content", "提现说明");
                intent_web.putExtra("url", url);
                startActivity(intent_web);
                break;
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // On failure only the progress dialog goes away; no message is shown and the entered
        // amount is kept.
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            StringBuffer stringBuffer = new StringBuffer();
            // The card-type text moves to the top-left once an account fills it.
            tvCardType.setGravity(Gravity.TOP | Gravity.LEFT);
            tvCardType.setText(data.getStringExtra("account_name"));//账户类型
            // card_id stays null until an account is chosen, and showPopupWindow refuses to open
            // while it is null.
            card_id = data.getStringExtra("id");
            String account_number = data.getStringExtra("account_number");
            // Type "1" produces the card-tail text, e.g. number 1234 gives "尾号1234银行卡". Any other
            // type produces the 支付宝账号 label followed by the number.
            if ("1".equals(data.getStringExtra("type"))) {
                stringBuffer.append("尾号").append(account_number).append("银行卡");
            } else {
                stringBuffer.append("支付宝账号").append(account_number);
            }
            tvCardNum.setText(stringBuffer.toString());//账户
            //设置图片
            ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + data.getStringExtra("img"), bandcarImg);
            tvCardNum.setVisibility(View.VISIBLE);
            bandcarImg.setVisibility(View.VISIBLE);
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            // Marks this screen's result as OK for its caller but does not finish it.
            setResult(RESULT_OK);
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
