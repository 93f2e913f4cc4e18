/*
 * Shows a dialog that asks for a picture code. onCreate builds the title-less view and calls
 * getCode, which downloads the code image for the given mobile number into the cache directory and
 * displays it. Tapping the image fetches a new one, cancel dismisses the dialog, and confirm
 * dismisses it and then passes the trimmed, non-empty entry to the MyClick callback. The HttpUtils
 * instance comes from the caller, so the image request runs on the same client as the caller's own
 * requests.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageCodeDialog extends Dialog {
    /**
     * Supplied by the caller and shared with it; getCode reads this client's cookie store after
     * each download.
     */
    HttpUtils httpUtils;
    Activity activity;
    /**
     * May be null; in that case confirm only dismisses the dialog.
     */
    MyClick sureClick;
    String mobile;
    
    public ImageCodeDialog(@NonNull Activity context, String mobile, HttpUtils httpUtils, MyClick sureClick){
        super(context, R.style.MyDialog);
        this.sureClick = sureClick;
        this.mobile = mobile;
        this.activity = context;
        this.httpUtils=httpUtils;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_code);
        final EditText edtCode = (EditText) findViewById(R.id.edt_code);
        TextView tvCancell = (TextView) findViewById(R.id.tv_cancell);
        tvCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edtCode.getText().toString().trim();
                // Empty or whitespace-only input leaves the dialog open and calls nothing.
                if (!TextUtils.isEmpty(content)) {
                    dismiss();
                    if(sureClick!=null){
                        sureClick.onSureClick(edtCode.getText().toString().trim());
                    }
                }
            }
        });
        final ImageView imgCode = (ImageView) findViewById(R.id.img_code);
        // The first image is requested as soon as the dialog is created.
        getCode(imgCode);
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(imgCode);
            }
        });
        //修改对话框样式
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.DialogAnimotation);

    }

    public void getCode(final ImageView img){
        String url = OnlyBuyApplaction.path_url+"/index/verify";
        // The mobile number is appended as a query parameter, and every fetch downloads to the
        // same path in the cache directory.
        httpUtils.download(url + "?mobile=" + mobile, getContext().getCacheDir() + "/weigoupeisong.png", new RequestCallBack<File>() {
            // On success the file at the result path is decoded and shown. decodeFile yields null
            // for a file it cannot decode, which leaves the ImageView empty.
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The cast to DefaultHttpClient gives access to the cookie store and throws
                // ClassCastException if the client is of another class.
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                CookieStore cookieStore = httpClient.getCookieStore();
                List<Cookie> cookie = cookieStore.getCookies();
                for (int i = 0; i < cookie.size(); i++) {
                    if ("PHPSESSID".equals(cookie.get(i).getName())) {
                        cookie.get(i).getValue();
                        break;
                    }
                }
                //获取File后，构造Bitmap
                img.setImageBitmap(BitmapFactory.decodeFile(responseInfo.result.getPath()));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only shows the network toast through the owning activity; any image
                // already shown stays.
                Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Callback that receives the trimmed, non-empty code the user confirmed.
     */
    public interface MyClick{
        void onSureClick(String content);
    }
}
