/*
 * Feedback screen that posts the user's text to /users/suggestion. onCreate injects the views,
 * reads key and user_id from the userLogin preferences and takes an HttpUtils from
 * OnlyBuyApplaction. It then styles the header and registers this activity as click listener for
 * back and submit, while the right header label opens SuggestListAty. Submitting shows a blocking
 * dialog and sends the request; every callback path dismisses the dialog, and the reply's status
 * decides between finishing and calling loginOut.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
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
 * 意见反馈页
 */
public class AdviceActivity extends Activity implements View.OnClickListener {

	@InjectView(R.id.relative_back)
	RelativeLayout relativeBack;
	@InjectView(R.id.image_back)
	ImageView imageBack;
	@InjectView(R.id.relative_right)
	RelativeLayout relativeRight;
	@InjectView(R.id.text_right)
	TextView textRight;
	@InjectView(R.id.text_top)
	TextView textTop;
	@InjectView(R.id.linear_top)
	LinearLayout linearTop;
	@InjectView(R.id.edit_advice_content)
	EditText editAdviceContent;
	@InjectView(R.id.btn_advice_submit)
	Button btnAdviceSubmit;
	private String content;
	private String key;
	private String user_id;
	private SharedPreferences loginpPreferences;
	private HttpUtils httpUtils;
	private BlockDialog blockDialog;
	/**
	 * Sent unchanged as the obj parameter with each suggestion.
	 */
	private String obj = "平台";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		ButterKnife.inject(this);
		loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
		httpUtils = OnlyBuyApplaction.GetHttpUtils();
		loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
		blockDialog = new BlockDialog(this);
		key = loginpPreferences.getString("key", "");
		user_id = loginpPreferences.getString("user_id", "");
		relativeBack.setOnClickListener(this);

		btnAdviceSubmit.setOnClickListener(this);

		imageBack.setImageResource(R.drawable.back);
		textTop.setTextColor(getResources().getColor(R.color.black));
		textTop.setText("意见反馈");
		linearTop.setBackgroundColor(getResources().getColor(R.color.white));
		textRight.setTextColor(getResources().getColor(R.color.black));
		textRight.setText("历史意见");

		textRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdviceActivity.this, SuggestListAty.class);
				intent.putExtra("type","0");
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles relative_back and btn_advice_submit; the right label has its own listener set in
		// onCreate.
		switch (v.getId()) {
		case R.id.relative_back:
			finish();
			break;
		case R.id.btn_advice_submit: // 提交意见
			content = editAdviceContent.getText().toString();
			// Only a fully empty text is rejected; whitespace alone passes and is sent.
			if (content.equals("")) {
				Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Shown before sending; every callback branch below dismisses it, including
				// failure.
				blockDialog.show();
				submitSuggestion();
			}
			break;
		default:
			break;
		}
	}

	private void submitSuggestion() {

		String url = OnlyBuyApplaction.path_url + "/users/suggestion";

		// Body parameters of the POST; key and user_id are empty strings when the preferences hold
		// none.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("key", key);
		params.addBodyParameter("content", content);
		params.addBodyParameter("obj", obj);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");
							// Status 1 shows the message and closes the screen. Any other status
							// shows the message and calls OnlyBuyApplaction.loginOut with this
							// activity.
							if (status == 1) {
								blockDialog.dismiss();
								Toast.makeText(AdviceActivity.this, message, Toast.LENGTH_SHORT)
										.show();
								finish();
							} else {
								blockDialog.dismiss();
								Toast.makeText(AdviceActivity.this, message, Toast.LENGTH_SHORT)
										.show();
								OnlyBuyApplaction.loginOut(AdviceActivity.this);
							}
						} catch (JSONException e) {
							// A reply that is not JSON with an int status and a string message
							// ends here and shows the no_network string, even though the request
							// itself completed.
							blockDialog.dismiss();
							Toast.makeText(AdviceActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only hides the dialog; no message is shown and the
						// screen stays open with the typed text.
						blockDialog.dismiss();
					}
				});
	}
}
