/*
 * Lets a signed-in user change their password. onCreate binds the views, styles the title bar and
 * reads the stored key and user_id from the userLogin preferences. onClick then checks the three
 * text fields and, if they pass, calls modify. modify posts the old and new passwords with those
 * credentials to the server. The reply's status decides between signing the user out and showing
 * the server's own message.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class ModifyActivity extends Activity implements View.OnClickListener{
	@InjectView(R.id.relative_back)
	RelativeLayout relativeBack;
	@InjectView(R.id.text_top) 
	TextView textTop;
	@InjectView(R.id.relative_right) 
	RelativeLayout relativeRight;
	@InjectView(R.id.text_right) 
	TextView textRight;
	@InjectView(R.id.linear_top) 
	LinearLayout linearTop;
	@InjectView(R.id.edit_modify_old) 
	EditText editModifyOld;
	@InjectView(R.id.edit_modify_new) 
	EditText editModifyNew;
	@InjectView(R.id.edit_modify_newpwd) 
	EditText editModifyNewpwd;
	@InjectView(R.id.btn_modify_sure)
	Button btnModifySure;
	@InjectView(R.id.image_back)
	ImageView imageBack;
	/**
	 * These are copied from the fields when the confirm button is pressed, so the request sends
	 * exactly what was typed at that moment.
	 */
	private String old_password;
	private String new_password;
	private HttpUtils httpUtils;
	private SharedPreferences loginpPreferences;
	/**
	 * This and user_id come from the userLogin preferences. Each falls back to an empty string
	 * when nothing is stored and is posted unchanged.
	 */
	private String key;
	private String user_id;
	private BlockDialog blockDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify);
		ButterKnife.inject(this);
		textTop.setText("修改密码");
		textTop.setTextColor(getResources().getColor(R.color.black));
		// Only the back area and the confirm button use this activity as their listener, matching
		// the two cases handled in onClick.
		relativeBack.setOnClickListener(this);
		btnModifySure.setOnClickListener(this);
		imageBack.setImageResource(R.drawable.back);
		linearTop.setBackgroundColor(getResources().getColor(R.color.white));
		httpUtils=OnlyBuyApplaction.GetHttpUtils();
		loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
		blockDialog=new BlockDialog(ModifyActivity.this);
		key=loginpPreferences.getString("key", "");
		user_id=loginpPreferences.getString("user_id", "");
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_back:
			 finish();
			break;
		case R.id.btn_modify_sure:
			old_password=editModifyOld.getText().toString();
			new_password=editModifyNew.getText().toString();
			// Only a completely empty string is rejected. For example, old "abc" with new "" shows
			// the empty-password toast and sends nothing.
			if (!(old_password.equals("")) && !(new_password.equals(""))) {
				// The third field must repeat the new password exactly. New "abc" with
				// confirmation "abd" shows the mismatch toast and makes no request.
				if(new_password.equals(editModifyNewpwd.getText().toString())){
					// The dialog blocks the screen until the request answers; the status branches,
					// an unreadable reply and onFailure dismiss it.
					blockDialog.show();
					modify();
				}else{
					Toast.makeText(ModifyActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ModifyActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void modify() {
		String url = OnlyBuyApplaction.path_url+"/index/editPassword";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("key", key);
		params.addBodyParameter("old_password", old_password);
		params.addBodyParameter("new_password", new_password);
		// The reply is read as text and parsed in onSuccess. A transport error goes to onFailure,
		// which closes the dialog without showing any message.
		httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			String	result = responseInfo.result;
				try {
					JSONObject jsonObject=new JSONObject(result);
					int status=jsonObject.getInt("status");
					// A missing status or message key throws JSONException, so such a reply goes
					// to the catch below rather than to either branch.
					String message=jsonObject.getString("message");
					if(status==1){
						Toast.makeText(ModifyActivity.this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
						blockDialog.dismiss();
						// After a successful change the user is signed out, as the toast tells
						// them to log in again with the new password.
						OnlyBuyApplaction.loginOut(ModifyActivity.this);
					}else{
						blockDialog.dismiss();
						Toast.makeText(ModifyActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					blockDialog.dismiss();
					// Any reply that is not the expected JSON is reported with the no_network
					// string resource.
					Toast.makeText(ModifyActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String arg1) {
				blockDialog.dismiss();
			}
		});
	}
	
}
