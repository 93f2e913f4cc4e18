/*
 * Shows the signed-in user's profile screen. It reads key, user_id and is_renzheng from the
 * userLogin preferences, posts them to /index/index, and fills in the name, rating stars, order
 * count, balance, avatar and order-receiving toggle from the reply. Flipping the toggle posts the
 * change to /index/editUserInfo and reloads the profile; ignoreToggle keeps setChecked calls made
 * by the code from posting again. The update row asks /index/version, downloads the package with
 * DownloadTask into external storage, and installs it only if its package name and signatures
 * match this app. Other rows open further screens or dialogs.
 */
package com.branetra.onlybuy.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.upapp.CommonProgressDialog;
import com.branetra.onlybuy.upapp.MaterialDialog;
import com.branetra.onlybuy.upapp.OnBtnClickL;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.CircleImageView;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static values shared by all instances. checkUpdate sets android_num and file from the
     * server's latest version name and package URL. version holds this app's versionName, set by
     * getVersion.
     */
    public static String android_num, file, version;
	private static final int REQUEST_CODE_PERMISSION_SD = 101;
    /**
     * Request code handed to the settings dialog that getMultiNo opens when a permission is denied
     * for good.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Shared by DownloadTask and installApk(), which both build the same path in the external storage
     * root.
     */
    private static final String DOWNLOAD_NAME = "onlybuy.apk";

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.text_right)
    TextView textRight;
    @InjectView(R.id.data_relative_top)
    LinearLayout dataRelativeTop;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.image_personal_head)
    CircleImageView imagePersonalHead;
    @InjectView(R.id.text_data_nicname)
    TextView textDataNicname;
    @InjectView(R.id.image_data1)
    ImageView imageData1;
    @InjectView(R.id.image_data2)
    ImageView imageData2;
    @InjectView(R.id.image_data3)
    ImageView imageData3;
    @InjectView(R.id.image_data4)
    ImageView imageData4;
    @InjectView(R.id.image_data5)
    ImageView imageData5;
    @InjectView(R.id.text_data_score)
    TextView textDataScore;
    @InjectView(R.id.btn_exit)
    Button btn_exit;
    @InjectView(R.id.data_relative_message)
    RelativeLayout dataRelativeMessage;
    @InjectView(R.id.text_personal_type)
    TextView textPersonalType;
    @InjectView(R.id.data_image_check)
    ToggleButton dataImageCheck;
    @InjectView(R.id.data_text_all)
    TextView dataTextAll;
    @InjectView(R.id.relative_personal_order)
    RelativeLayout relativePersonalOrder;

    @InjectView(R.id.data_text_tel)
    TextView dataTextTel;
    @InjectView(R.id.relative_personal_wallet)
    RelativeLayout relativePersonalWallet;
    @InjectView(R.id.relative_work_state)
    RelativeLayout relative_work_state;
    @InjectView(R.id.relative_personal_advice)
    RelativeLayout relativePersonalAdvice;
    @InjectView(R.id.relative_personal_instructions)
    RelativeLayout relativePersonalInstructions;
    @InjectView(R.id.relative_personal_customer)
    RelativeLayout relativePersonalCustomer;
    @InjectView(R.id.text_personal_update)
    TextView textPersonalUpdate;
    @InjectView(R.id.relative_personal_update)
    RelativeLayout relativePersonalUpdate;
    /**
     * Read from preferences in onCreate and sent with every profile and edit request;
     * onActivityResult treats an empty value as no user and skips the reload.
     */
    private String user_id;
    /**
     * Holds "0" until loadProfile() stores the server value.
     */
    public static String order_receiving = "0";
    /**
     * Kept as a field so onActivityResult can reread is_renzheng after another screen has changed
     * it.
     */
    private SharedPreferences loginpPreferences;
    /**
     * Verification state as a string. "2" enables the toggle, the order list and the wallet. Any
     * other value sends the order row to RealNameActivity; only "0" and "3" do the same for the
     * wallet row.
     */
    private String is_renzheng;
    /**
     * Sent next to user_id in loadProfile and editUserInfo.
     */
    private String key;
    /**
     * Holds whichever confirm dialog was built last, for a call or a logout; its button listeners
     * dismiss through this field.
     */
    private Dialog dialog_tips;
    /**
     * keyword and value are the field name and new value that editUserInfo posts; the toggle
     * listener sets both right before each call.
     */
    private String keyword;
    private String value;
    private BlockDialog blockDialog;
    /**
     * Customer-service number taken from the latest successful loadProfile reply and handed to the
     * call dialog.
     */
    private String web_tel;
    /**
     * While true, the toggle listener does nothing. It starts true, so changes are ignored until
     * loadProfile has applied the server state. editUserInfo sets it again while it flips the
     * toggle back.
     */
    private boolean ignoreToggle = true;
    /**
     * Starts as "0" and is replaced in onCreate by the intent's id extra.
     */
    private String id = "0";
    /**
     * Loaded by loadProfile and passed on to WalletActivity as an extra.
     */
    private String pay_password;
    /**
     * Assigned in showUpdateDialog before DownloadTask runs; every UI callback of the task reads it.
     */
    private CommonProgressDialog pBar;


    /**
     * The order of steps matters. Views must be injected before listeners are attached. key and
     * user_id must be read before loadProfile, because it builds its request at once; its reply
     * arrives later and writes to the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        // Must run after setContentView, since it finds views in the inflated layout.
        ButterKnife.inject(this);
        blockDialog = new BlockDialog(this);
        imagePersonalHead.setOnClickListener(this);
        relativePersonalOrder.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        relativePersonalInstructions.setOnClickListener(this);
        relativePersonalWallet.setOnClickListener(this);
        relativePersonalUpdate.setOnClickListener(this);
        relativePersonalCustomer.setOnClickListener(this);
        relativePersonalAdvice.setOnClickListener(this);
        relativeRight.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        // A missing value becomes an empty string, which takes the unverified branches below
        // instead of failing on equals.
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        // loadProfile() is asynchronous; its response fills the profile and sets the toggle's initial
        // state.
        loadProfile();
        // Replaces the default "0". It becomes null when the extra is missing, and the order and
        // wallet rows forward it unchanged to RealNameActivity.
        id = getIntent().getStringExtra("id");
        LogUtil.e("id" + id);
        // Verified users ("2") get a live toggle, and the work-state row is hidden. Everyone else
        // gets a visible row that only shows a toast, and a toggle that cannot be clicked.
        if (is_renzheng.equals("2")) {
            relative_work_state.setVisibility(View.GONE);
            // Both branches post keyword order_receiving, with "1" when checked and "0" when
            // unchecked. The blocking dialog stays up until editUserInfo's callback dismisses it,
            // on success, on failure or on a malformed reply.
            dataImageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Lets only user flips through. setChecked calls made while ignoreToggle is
                    // true, as in loadProfile before it clears the flag or in editUserInfo's
                    // revert, post nothing.
                    if (!ignoreToggle) {
                        if (isChecked) {
                            keyword = "order_receiving";
                            value = "1";
                            blockDialog.show();
                            editUserInfo();
                        } else {
                            value = "0";
                            keyword = "order_receiving";
                            blockDialog.show();
                            editUserInfo();
                        }
                    }
                }
            });
        } else {
            relative_work_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("您当前未完成认证，还不可以开始接单");
                }
            });
            // loadProfile sets this label and the non-clickable state again when its reply
            // arrives.
            textPersonalType.setText("停止接单");
            dataImageCheck.setClickable(false);
        }
        // Runs last, so the update row's label is set before any click can call checkUpdate, which
        // sends version.
        getVersion();
    }

    @Override
    public void onClick(View view) {
        // Handles the views whose listener was set to this in onCreate; any other id reaches
        // default and does nothing.
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_right:
                Intent intent_goto = new Intent(this, My_Message_activity.class);
                startActivity(intent_goto);
                break;
            case R.id.image_personal_head:
                Intent intent_data = new Intent(this, DataActivity.class);
                // Started with request code 0x11. onActivityResult ignores the code and reacts to
                // any RESULT_OK.
                startActivityForResult(intent_data, 0x11);
                break;
            case R.id.relative_personal_order:
                // Only "2" opens the order list. Any other state, including an empty one, shows a
                // toast and opens RealNameActivity with this screen's id extra.
                if (is_renzheng.equals("2")) {
                    intent_goto = new Intent(this, OrderActivity.class);
                    startActivity(intent_goto);
                } else {
                    Toast.makeText(this, "请先完成认证", Toast.LENGTH_SHORT).show();
                    intent_goto = new Intent(this, RealNameActivity.class);
                    intent_goto.putExtra("id", id);
                    startActivity(intent_goto);
                }
                break;
            case R.id.relative_personal_wallet:
                // Wallet access handles three states. "2" opens the wallet with the pay_password
                // loaded by loadProfile(), while "0" and "3" open verification with this screen's id
                // extra. Any other value does nothing.
                if (is_renzheng.equals("2")) {
                    Intent intent_wallet = new Intent(this, WalletActivity.class);
                    intent_wallet.putExtra("pay_password", pay_password);
                    startActivityForResult(intent_wallet, 0x11);
                } else if (is_renzheng.equals("0")) {
                    Toast.makeText(this, "请先完成认证", Toast.LENGTH_SHORT).show();
                    intent_goto = new Intent(this, RealNameActivity.class);
                    intent_goto.putExtra("id", id);
                    startActivity(intent_goto);
                } else if (is_renzheng.equals("3")) {
                    Toast.makeText(this, "请重新提交认证", Toast.LENGTH_SHORT).show();
                    intent_goto = new Intent(this, RealNameActivity.class);
                    intent_goto.putExtra("id", id);
                    startActivity(intent_goto);
                }
                break;
            case R.id.relative_personal_advice:
                Intent intent_advice = new Intent(this, AdviceActivity.class);
                startActivity(intent_advice);
                break;
            case R.id.relative_personal_instructions:
                Intent intent_web = new Intent(this, WebActivity.class);
                intent_web.putExtra("content", "平台说明");
                // WebActivity gets its title in content and the page address built from path_url.
                intent_web.putExtra("url", OnlyBuyApplaction.path_url + "/index/about");
                startActivity(intent_web);
                break;
            case R.id.relative_personal_customer:
                // web_tel is filled by loadProfile(), so the number comes from the latest profile
                // response.
                dialog_tips("是否确认拨打电话", web_tel);
                break;
            case R.id.relative_personal_update:
                // The blocking dialog is dismissed in checkUpdate's callbacks.
                blockDialog.show();
                checkUpdate();
                break;
            case R.id.btn_exit:
                dialog_exit();
                break;
            default:
                break;
        }
    }

    //拨打电话确认对话框
    private void dialog_tips(String tips, final String mobile) {
        // The custom layout is set after show(), then the window width becomes 6/7 of the display
        // width in integer math; for example, a 1080 px display gives 6480 / 7 = 925 px.
        View layout = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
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
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; for example, "tel:" plus a stored number such as 4001234567 fills in that
                // number.
                Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_phone);
            }
        });
    }

    //退出登录弹出对话框
    private void dialog_exit() {
        // Builds the same 6/7-width tips dialog as dialog_tips with a fixed question; confirming
        // dismisses it and calls OnlyBuyApplaction.loginOut with this activity.
        View layout = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(lp);
        TextView text_dialog_cancle = (TextView) layout.findViewById(R.id.text_dialog_cancle);
        TextView text_dialog_sure = (TextView) layout.findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout.findViewById(R.id.text_tips);
        text_tips.setText("您确定退出当前账号？");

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
                OnlyBuyApplaction.loginOut(PersonActivity.this);
            }
        });
    }

    /**
     * Fills the static version that checkUpdate() compares, and labels the update row, e.g. "V1.2.0". If
     * the package lookup fails, version keeps whatever it held before.
     */
    private void getVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            textPersonalUpdate.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's version to /index/version through xUtils. The reply's android_num is
     * compared with version by exact string equality, so any difference, older or newer, opens the
     * update dialog.
     */
    private void checkUpdate() {
        HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
        String url = OnlyBuyApplaction.path_url + "/index/version";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", version);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // Dismissed before parsing, so the blocking dialog closes on every successful
                // response, whatever its status or content.
                blockDialog.dismiss();
                LogUtil.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 means data carries android_num, file and android_content. A missing
                    // key throws JSONException, the catch below ends the callback, and no toast or
                    // dialog appears.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        android_num = jsonData.getString("android_num");
                        file = jsonData.getString("file");
                        if (android_num.equals(version)) {
                            Toast.makeText(PersonActivity.this, "已是最新版本！", Toast.LENGTH_SHORT).show();
                        } else {
                            // file is handed on as the download URL, which DownloadTask opens as
                            // it is.
                            showUpdateDialog(jsonData.getString("android_content"),file);
                        }
                    } else {
                        blockDialog.dismiss();
                    }
                } catch (JSONException e1) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                // A network failure shows the no_network string resource as a toast.
                Toast.makeText(PersonActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The first listener starts the download; the second only closes the prompt.
     */
    private void showUpdateDialog(String content,final String url) {

        final MaterialDialog dialog;
        dialog = new MaterialDialog(this);
        dialog.content(content).btnText("更新", "取消").title("版本更新 ").titleTextSize(15).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // pBar is built before the task is created, because execute() runs
                        // onPreExecute at once on this thread and that method shows pBar.
                        pBar = new CommonProgressDialog(PersonActivity.this);
                        pBar.setCanceledOnTouchOutside(false);
                        pBar.setTitle("正在下载");
                        pBar.setCustomTitle(LayoutInflater.from(PersonActivity.this).inflate(R.layout.title_dialog, null));
                        pBar.setMessage("正在下载");
                        // Indeterminate until the first progress report. If the server sends no
                        // content length (-1), doInBackground never reports progress and the bar
                        // stays indeterminate for the whole download.
                        pBar.setIndeterminate(true);
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Cancelable by back but not by an outside touch; a cancel reaches the
                        // listener below.
                        pBar.setCancelable(true);
                        final DownloadTask downloadTask = new DownloadTask(PersonActivity.this);
                        downloadTask.execute(url);
                        pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // cancel(true) interrupts the worker thread and makes
                                // isCancelled() return true in the copy loop. AsyncTask then calls
                                // onCancelled instead of onPostExecute.
                                downloadTask.cancel(true);
                            }
                        });
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }


    /**
     * Downloads the update package to DOWNLOAD_NAME in the external storage root and publishes a
     * percentage to pBar. It then hands the file to installApk() for verification and install. It
     * returns null on success or an error message string.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Used for the PowerManager lookup and the result toast.
         */
        private Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute or onCancelled, whichever ends
         * the task.
         */
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Reads only sUrl[0]. Each failure returns a message string. A finished copy and a
         * cancelled one both return null, but AsyncTask routes the cancelled case to onCancelled.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // A malformed address throws here and leaves through the generic catch as its
                // toString text.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // For example, a 404 reply returns "Server returned HTTP 404 Not Found" before
                    // any file is opened.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                File file = null;
                // Without mounted external storage the task returns a message before opening the
                // stream or creating the file.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
                    file = new File(Environment.getExternalStorageDirectory(),
                            DOWNLOAD_NAME);
                    if ( 
                            !(file.exists()) && !(file.getParentFile().exists())) {
                        file.getParentFile().mkdirs();// 如果file的父文件夹不存在，则创建它，如果没此句话，当file的父文件夹不存在时，不能成功创建文件。
                    }
                } else {
                    return "sd卡未挂载";
                }
                input = connection.getInputStream();
                // FileOutputStream truncates an existing onlybuy.apk, so each download overwrites
                // the previous one.
                output = new FileOutputStream(file);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks until read returns -1. total is a long, so total *
                // 100 does not overflow for large files.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                return e.toString();
            } finally {
                // output is closed before input, and each only if it was opened. The connection is
                // dropped afterwards on every path, including the early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground. pBar must already be assigned, which is why
         * showUpdateDialog builds it before calling execute. The partial wake lock keeps the CPU running
         * if the screen turns off during the download.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            pBar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The first progress report switches the bar from the indeterminate state set in
            // showUpdateDialog to a 0–100 scale, matching the percentage from doInBackground.
            pBar.setIndeterminate(false);
            pBar.setMax(100);
            pBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The lock and dialog are released first, on the success path and the failure path
            // alike.
            mWakeLock.release();
            pBar.dismiss();
            // Any non-null result is handled as a storage-permission problem. It requests read and
            // write external storage through AndPermission under REQUEST_CODE_PERMISSION_SD and
            // shows the error text in a long toast. Null goes on to installApk.
            if (result != null) {
                //下载失败时申请存储权限
                AndPermission.with(PersonActivity.this)
                        .requestCode(REQUEST_CODE_PERMISSION_SD)
                        .permission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale(rationaleListener)
                        .send();
                Toast.makeText(context, "您未打开SD卡权限" + result, Toast.LENGTH_LONG).show();

            } else {
                installApk();
            }
        }

        /** The progress dialog was cancelled: only the wake lock is left to release. */
        @Override
        protected void onCancelled(String result) {
            mWakeLock.release();
        }
    }

    /**
     * 安装新版本应用
     */
    private void installApk() {

        // Rebuilds the path DownloadTask wrote to. A package that fails isSignedAsThisApp is
        // deleted and never offered for install.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory(),
                DOWNLOAD_NAME);
        if (!isSignedAsThisApp(file)) {
            file.delete();
            Toast.makeText(this, "安装包校验失败", Toast.LENGTH_LONG).show();
            return;
        }
        // A file URI with the package-archive MIME type lets the system installer handle the VIEW
        // intent.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        startActivity(intent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures from the file without installing it; null means
        // the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, one with no signatures, or one whose package
        // name differs from this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so the archive
            // must carry the same signatures in the same order as the installed app.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * 跳转到应用市场的详情页
     */
    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * 获得数据
     */

    private void loadProfile() {
        // Posts key and user_id to /index/index. Both callbacks dismiss blockDialog, which
        // onActivityResult shows before calling this; onCreate calls it without showing the
        // dialog.
        PostFormBuilder builder = OkHttpUtils.post();
        String url = OnlyBuyApplaction.path_url + "/index/index";
        builder.url(url);
        builder.addParams("key", key);
        builder.addParams("user_id", user_id);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                blockDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                blockDialog.dismiss();
                Log.e("toby", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // message is read before status is checked, so a reply without message throws
                    // JSONException even when status is 1, and nothing is updated.
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        jsonData.getString("mobile");
                        String nickname = jsonData.getString("nickname");
                        String head_portrait = jsonData.getString("head_portrait");
                        String balance = jsonData.getString("balance");
                        String total_order_num = jsonData.getString("total_order_num");
                        pay_password = jsonData.getString("pay_password");
                        order_receiving = jsonData.getString("order_receiving");
                        web_tel = jsonData.getString("web_tel");
                        // avg_score is treated as stars out of five. Times 20 it gives a
                        // percentage with two decimals: 4.35 gives "87.00". A value under 1
                        // percent prints without a leading zero, for example 0.4 as ".40".
                        double avg_score = jsonData.getDouble("avg_score");
                        DecimalFormat df = new DecimalFormat("#.00");
                        String str = df.format(avg_score * 20);
                        textDataScore.setText("好评率：" + str + "%>");
                        // Math.round picks how many of the five stars are filled: 4.35 rounds to
                        // 4, and 4.5 rounds to 5 because halves round up. A result of 0, or
                        // anything above 5, takes the last branch, which rewrites the label as
                        // 0.00% and clears all stars.
                        if (Math.round(avg_score) == 1) {
                            imageData1.setImageResource(R.drawable.select);
                            imageData2.setImageResource(R.drawable.select_no);
                            imageData3.setImageResource(R.drawable.select_no);
                            imageData4.setImageResource(R.drawable.select_no);
                            imageData5.setImageResource(R.drawable.select_no);
                        } else if (Math.round(avg_score) == 2) {
                            imageData1.setImageResource(R.drawable.select);
                            imageData2.setImageResource(R.drawable.select);
                            imageData3.setImageResource(R.drawable.select_no);
                            imageData4.setImageResource(R.drawable.select_no);
                            imageData5.setImageResource(R.drawable.select_no);
                        } else if (Math.round(avg_score) == 3) {
                            imageData1.setImageResource(R.drawable.select);
                            imageData2.setImageResource(R.drawable.select);
                            imageData3.setImageResource(R.drawable.select);
                            imageData4.setImageResource(R.drawable.select_no);
                            imageData5.setImageResource(R.drawable.select_no);
                        } else if (Math.round(avg_score) == 4) {
                            imageData1.setImageResource(R.drawable.select);
                            imageData2.setImageResource(R.drawable.select);
                            imageData3.setImageResource(R.drawable.select);
                            imageData4.setImageResource(R.drawable.select);
                            imageData5.setImageResource(R.drawable.select_no);
                        } else if (Math.round(avg_score) == 5) {
                            imageData1.setImageResource(R.drawable.select);
                            imageData2.setImageResource(R.drawable.select);
                            imageData3.setImageResource(R.drawable.select);
                            imageData4.setImageResource(R.drawable.select);
                            imageData5.setImageResource(R.drawable.select);
                        } else {
                            textDataScore.setText("好评率：0.00%");
                            imageData1.setImageResource(R.drawable.select_no);
                            imageData2.setImageResource(R.drawable.select_no);
                            imageData3.setImageResource(R.drawable.select_no);
                            imageData4.setImageResource(R.drawable.select_no);
                            imageData5.setImageResource(R.drawable.select_no);
                        }
                        textDataNicname.setText(nickname);
                        dataTextAll.setText(total_order_num+"单");
                        dataTextTel.setText("￥" + balance);
                        // head_portrait is a path appended to path_img to form the avatar address.
                        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + head_portrait, imagePersonalHead);
                        // The toggle follows the server's order_receiving only for verified users:
                        // "1" checks it, and any other value unchecks it.
                        if (is_renzheng.equals("2")) {
                            if (order_receiving.equals("1")) {
                                dataImageCheck.setChecked(true);
                                textPersonalType.setText("正在接单");
                            } else {
                                dataImageCheck.setChecked(false);
                                textPersonalType.setText("休息");
                            }
                            // Set only after the setChecked calls above, so the toggle listener
                            // ignores this server-driven change and does not post the loaded state
                            // back through editUserInfo().
                            ignoreToggle = false;
                        } else {
                            textPersonalType.setText("停止接单");
                            dataImageCheck.setClickable(false);
                        }
                    } else {
                        // Any status other than 1 shows the server's message and then calls
                        // loginOut.
                        Toast.makeText(PersonActivity.this, message, Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(PersonActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * Sends a single field change, keyword = value, using the fields the toggle listener sets just
     * before this call. On status 1 the label follows the toggle and loadProfile() reloads the profile;
     * any other status logs out.
     */
    private void editUserInfo() {
        PostFormBuilder builder = OkHttpUtils.post();
        String url = OnlyBuyApplaction.path_url + "/index/editUserInfo";
        builder.url(url);
        builder.addParams("key", key);
        builder.addParams("user_id", user_id);
        builder.addParams("keyword", keyword);
        builder.addParams("value", value);
        RequestCall call = builder.build();
        LogUtil.e(keyword);
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network error reaches this callback, and so does a malformed reply, which
                // onResponse passes here with a null Call.
                Log.e("toby", "onError: " + call + "e>>>>>>>." + e);
                blockDialog.dismiss();
                // The change was not saved: the toggle goes back, with the listener held off.
                ignoreToggle = true;
                // setChecked(!isChecked()) flips the toggle back to its state before the user's
                // tap.
                dataImageCheck.setChecked(!dataImageCheck.isChecked());
                ignoreToggle = false;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    Toast.makeText(PersonActivity.this, message, Toast.LENGTH_SHORT).show();
                    // On success the label follows whatever the toggle shows now. loadProfile then
                    // refreshes the whole screen from the server's stored values.
                    if (status == 1) {
                        if (dataImageCheck.isChecked()) {
                            textPersonalType.setText("正在接单");
                        } else {
                            textPersonalType.setText("休息");
                        }
                        blockDialog.dismiss();
                        loadProfile();
                    } else {
                        // The toggle goes back without the listener posting it again.
                        ignoreToggle = true;
                        // Whichever way the user flipped it, the toggle and its label are turned
                        // back to the other state before loginOut is called.
                        if (dataImageCheck.isChecked()) {
                            dataImageCheck.setChecked(false);
                            textPersonalType.setText("休息");
                        } else {
                            dataImageCheck.setChecked(true);
                            textPersonalType.setText("正在接单");
                        }
                        blockDialog.dismiss();
                        OnlyBuyApplaction.loginOut(PersonActivity.this);
                    }

                } catch (JSONException e) {
                    // A malformed reply takes the network-failure path: the dialog is dismissed
                    // and the toggle flipped back.
                    onError(null, e, id);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            is_renzheng = loginpPreferences.getString("is_renzheng", "");
            blockDialog.show();
            if (!user_id.equals("")) {
                // Passes the change on to whichever activity started this one for a result.
                setResult(RESULT_OK);
                loadProfile();
            }
        }
    }

    //拒绝后的权限回调
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            //这里也使用了Dialog，您也可以使用其它的提示方式。
            new AlertDialog.Builder(PersonActivity.this)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_rationale)
                    .setPositiveButton(R.string.btn_dialog_yes_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //如果用户继续：resume
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton(R.string.btn_dialog_no_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //如果用户终止：cancel
                            dialog.cancel();
                            rationale.cancel();
                        }
                    }).show();

        }
    };

    /**
     * 成功回调。
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_SD)
    private void getMultiYes(List<String> grantedPermissions) {
        // Shows a toast only; the failed download is not started again from here.
        Toast.makeText(this, R.string.message_post_succeed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 失败回调。
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_SD)
    private void getMultiNo(List<String> deniedPermissions) {
        // hasAlwaysDeniedPermission is true once a permission was denied with "don't ask again".
        // Then only the system settings can grant it, so a settings dialog tagged with
        // REQUEST_CODE_SETTING is offered.
        Toast.makeText(this,R.string.message_post_failed, Toast.LENGTH_SHORT).show();

        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.btn_dialog_yes_permission)
                    .setNegativeButton(R.string.btn_dialog_no_permission, null)
                    .show();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
