/*
 * Screen where the user sets a payment password after confirming their phone with an SMS code.
 * onCreate inflates the layout, binds the views and fills the title and phone from the intent and
 * the "userLogin" preferences. Tapping the code button checks the phone and opens an image-code
 * dialog whose confirmed entry calls sendCode, which posts to /users/paycode and records the phone
 * in codeMobile when status is 1. payPassword then requires codeMobile, a code, an unchanged phone
 * and two equal password entries before posting to /users/payPassword, and it finishes with
 * RESULT_OK when status is 1.
 */
package com.branetra.onlybuy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.TimerCount;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.TelNumMatch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码界面
 * 
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {
	/** header_universal_top **/
	@InjectView(R.id.image_back)
	ImageView imageBack;
	@InjectView(R.id.relative_back)
	RelativeLayout relativeBack;// 返回
	@InjectView(R.id.text_top)
	TextView textTop;
	@InjectView(R.id.relative_right)
	RelativeLayout relativeRight;
	@InjectView(R.id.text_right)
	TextView textRight;
	@InjectView(R.id.linear_top)
	LinearLayout linearTop;
	/** 手机号 **/
	@InjectView(R.id.edit_deposit_phone)
	EditText editDepositPhone;
	/** 获取验证码 **/
	@InjectView(R.id.text_deposit_code)
	TextView textDepositCode;
	/** 验证码 **/
	@InjectView(R.id.edit_deposit_code)
	EditText editDepositCode;
	/** 密码 **/
	@InjectView(R.id.edit_deposit_pwd)
	EditText editDepositPwd;
	/** 确认密码 **/
	@InjectView(R.id.edit_deposit_sure)
	EditText editDepositSure;
	/** 确认 **/
	@InjectView(R.id.btn_deposit_sure)
	Button btnDepositSure;

	private SharedPreferences loginpPreferences;

	/**
	 * One HttpUtils from the application, used for both requests and also handed to
	 * ImageCodeDialog.
	 */
	HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
	/**
	 * user_id and key are read once in initInfo and sent only with the password request.
	 */
	private String user_id;
	private String key;
	/**
	 * Phone captured when sendCode fires; it is copied to codeMobile only once the server answers
	 * status 1.
	 */
	private String mobile;
	/**
	 * Stays null until a code request succeeds; payPassword uses it both as the "code requested"
	 * flag and as the phone to compare against.
	 */
	private String codeMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before ButterKnife.inject because inject looks views up in the
		// inflated layout. initInfo comes last since it uses the bound fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit);
		ButterKnife.inject(this);
		initInfo();
	}

	private void initInfo() {
		// Missing keys default to "", so without a stored login the password request carries empty
		// user_id and key.
		loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
		key = loginpPreferences.getString("key", "");
		user_id = loginpPreferences.getString("user_id", "");
		textTop.setText(getIntent().getStringExtra("title"));
		textTop.setTextColor(getResources().getColor(R.color.black));
		// This replaces the listener the injector set with the activity itself; both routes end in
		// onClick, which finishes.
		relativeBack.setOnClickListener(this);
		imageBack.setImageResource(R.drawable.back);
		linearTop.setBackgroundColor(getResources().getColor(R.color.white));
		// Pre-fills the phone with the stored mobile, or "" if none was saved.
		editDepositPhone.setText(getSharedPreferences("userLogin", Context.MODE_PRIVATE).getString("mobile", ""));
	}

	/**
	 * 获取验证码
	 */
	private void sendCode(String imgCode) {
		// 一般是手机号为空
		if (editDepositPhone.getText().toString().length() == 0) {
			showToast(getResources().getString(R.string.mobile_empty));
		} else {
			// 手机号校验
			if (TelNumMatch.isValidPhoneNumber(editDepositPhone.getText().toString())) {
				// Stored in the field at send time, so the success callback records the number
				// actually sent even if the text is edited while the request runs.
				mobile = editDepositPhone.getText().toString();
				String url = OnlyBuyApplaction.path_url + "/users/paycode";
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", mobile);
				params.addBodyParameter("type", "1");
				// verify carries the image code the user typed into the dialog.
				params.addBodyParameter("verify", imgCode);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// Any HTTP success lands here; the JSON status decides the outcome, and
						// the server message is shown either way.
						String result = responseInfo.result.toString();
						dismissDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");
							showToast(message);
							if (status == 1) {
								codeMobile = mobile; // the server checks the SMS code
								// The TimerCount is handed the code button as its view.
								new TimerCount(getApplication(), textDepositCode).start();
							}
						} catch (JSONException e) {
							// If the body is not the expected JSON, the button text is reset so
							// another request can be made.
							textDepositCode.setText("重新发送");
							showToast(getResources().getString(R.string.no_network));
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDialog();
						textDepositCode.setText("重新发送");
					}
				});
			} else {
				showToast(getResources().getString(R.string.mobile_num));
			}
		}
	}

	/**
	 * 设置支付密码
	 */
	private void payPassword() {
		if (editDepositPhone.getText().toString().length() == 0) {
			showToast(getResources().getString(R.string.mobile_empty));
		} else {
			if (TelNumMatch.isValidPhoneNumber(editDepositPhone.getText().toString())) {
				// Checks run in order and only the first failure is reported. For example, a valid
				// phone with no successful code request shows the "get a code first" toast, even
				// when every other field is filled.
				if (codeMobile == null) {
					showToast("请先获取验证码");
				} else if (editDepositCode.getText().toString().equals("")) {
					showToast("您还未输入验证码");
				} else if (editDepositPhone.getText().toString().equals(codeMobile)) {
					if (!editDepositPwd.getText().toString().equals("")) {
						if (!editDepositSure.getText().toString().equals("")) {
							// At this point both entries are equal, so sending editDepositSure as
							// pay_password is the same as sending the first entry.
							if (editDepositPwd.getText().toString().equals(editDepositSure.getText().toString())) {
								String url = OnlyBuyApplaction.path_url + "/users/payPassword";
								RequestParams params = new RequestParams();
								params.addBodyParameter("user_id", user_id);
								params.addBodyParameter("key", key);
								params.addBodyParameter("mobile", editDepositPhone.getText().toString());
								params.addBodyParameter("code", editDepositCode.getText().toString());
								params.addBodyParameter("pay_password", editDepositSure.getText().toString());
								// The dialog is shown before sending, and both callbacks dismiss
								// it.
								showDialog();
								httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {

									@Override
									public void onSuccess(ResponseInfo<Object> responseInfo) {
										String result = responseInfo.result.toString();
										LogUtil.e(result);
										dismissDialog();
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(result);
											int status = jsonObject.getInt("status");
											String message = jsonObject.getString("message");
											showToast(message);
											if (status == 1) {
												// Lets a caller that started this screen for a
												// result see success. On any other status the screen
												// stays open with the message shown.
												DepositActivity.this.setResult(RESULT_OK);
												finish();
											}
										} catch (JSONException e) {
											showToast(getResources().getString(R.string.no_network));
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										dismissDialog();
									}
								});

							} else {
								showToast("两次输入的密码不一致");
							}
						} else {
							showToast("请输入确认密码");
						}
					} else {
						showToast("请输入密码");
					}
				} else {
					showToast("您输入的验证不正确");
				}
			} else {
				showToast(getResources().getString(R.string.mobile_num));
			}
		}

	}

	/**
	 * Clicks arrive here through the injector's listeners and through the one set in initInfo;
	 * each case is picked by view id.
	 */
	@Override
	@OnClick({ R.id.relative_back, R.id.btn_deposit_sure, R.id.text_deposit_code })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.relative_back:
			finish();
			break;
		// 获取验证码
		case R.id.text_deposit_code:
			// This local shadows the mobile field, which only sendCode assigns.
			String mobile = editDepositPhone.getText().toString();
			// 一般是手机号为空
			if (mobile.length() == 0) {
				showToast(getResources().getString(R.string.mobile_empty));
			} else {
				// 手机号校验
				if (TelNumMatch.isValidPhoneNumber(mobile)) {
					// sendCode checks the field again, because its text can change while the
					// dialog is open.
					new ImageCodeDialog(DepositActivity.this, mobile, httpUtils, new ImageCodeDialog.MyClick() {

						@Override
						public void onSureClick(String content) {
							sendCode(content);

						}
					}).show();
				} else {
					showToast(getResources().getString(R.string.mobile_num));
				}
			}
			break;
		// 确认
		case R.id.btn_deposit_sure:
			payPassword();
			break;
		}

	}
}
