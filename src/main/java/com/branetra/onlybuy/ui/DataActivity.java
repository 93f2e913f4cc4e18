/*
 * Shows and edits the logged-in user's profile. onCreate reads key and user_id from the
 * "userLogin" preferences, and onResume fetches the profile through loadProfile(), which fills the
 * views. A sex choice goes through editUserInfo(). A head picture goes from camera or gallery to
 * CropImageActivity and then to uploadHead(), with onActivityResult() routing each step by request
 * code. The shared fields keyword and value carry the field being changed into both request
 * methods. blockDialog is shown before a request and dismissed in its callbacks.
 */
package com.branetra.onlybuy.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends Activity implements View.OnClickListener{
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
	@InjectView(R.id.image_data_head)
	CircleImageView imageDataHead;
	@InjectView(R.id.image_data_right1)
	ImageView imageDataRight1;
	@InjectView(R.id.relative_data_head)
	RelativeLayout relativeDataHead;
	@InjectView(R.id.edit_data_name)
	TextView editDataName;
	@InjectView(R.id.linea_data_name)
	LinearLayout lineaDataName;
	@InjectView(R.id.text_data_sex)
	TextView textDataSex;
	@InjectView(R.id.image_data_right2)
	ImageView imageDataRight2;
	@InjectView(R.id.relative_data_sex)
	RelativeLayout relativeDataSex;
	@InjectView(R.id.text_data_phone)
	TextView textDataPhone;
	@InjectView(R.id.relative_data_login)
	RelativeLayout relativeDataLogin;
	@InjectView(R.id.relative_data_exchange)
	RelativeLayout relativeDataExchange;
	@InjectView(R.id.image_back)
	ImageView imageBack;
	@InjectView(R.id.text_webtel)
	TextView textWebtel;
	private SharedPreferences loginpPreferences;
	/**
	 * key and user_id are sent with every request. is_renzheng is read from preferences and
	 * overwritten by loadProfile(), while pay_password is set only by loadProfile().
	 */
	private String key,user_id,is_renzheng,pay_password;
	private Dialog dialog_change;
	/**
	 * keyword names the profile field to change, and value holds its new value or, for the head
	 * picture, a local file path. Both are set before editUserInfo() or uploadHead() runs, and
	 * those methods read them when they build the request.
	 */
	private String keyword,value,path_head;
	private BlockDialog blockDialog;
	/**
	 * These request codes route results in onActivityResult(): gallery pick, camera shot and
	 * finished crop. The withdrawal-password screens use the literal codes 17 and 18.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_TAKE_PHOTO = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private HttpUtils httpUtils;
	/**
	 * Keeps the name of the file the camera is asked to write, so the FLAG_TAKE_PHOTO result can
	 * rebuild the same path. It is replaced each time the camera option is chosen.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "vanguardrun";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera shots go under the external storage root in vanguardrun/images/screenshots.
	 * showHeadDialog() creates this directory when it is missing.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before ButterKnife.inject(), because injection finds each bound
		// view in this layout and fails on a missing one.
		setContentView(R.layout.data);
		ButterKnife.inject(this);
		textTop.setText("个人信息");
		relativeBack.setOnClickListener(this);
		relativeDataLogin.setOnClickListener(this);
		relativeDataExchange.setOnClickListener(this);
		relativeDataHead.setOnClickListener(this);
		relativeDataSex.setOnClickListener(this);
		imageBack.setImageResource(R.drawable.back);
		textTop.setTextColor(getResources().getColor(R.color.black));
		linearTop.setBackgroundColor(getResources().getColor(R.color.white));
		httpUtils = OnlyBuyApplaction.GetHttpUtils();
		loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
		blockDialog = new BlockDialog(DataActivity.this);
		// Missing entries default to the empty string. An empty user_id makes onResume() skip the
		// profile request.
		key = loginpPreferences.getString("key","");
		user_id = loginpPreferences.getString("user_id","");
		is_renzheng = loginpPreferences.getString("is_renzheng","");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.relative_back://返回
				finish();
				break;
			case R.id.relative_data_head:
				keyword = "head_portrait";
				// The permission request is started without waiting for its answer, so the picture
				// dialog opens at once either way.
				checkPermissions(needPermissions);
				showHeadDialog();
				break;
			case R.id.relative_data_sex:
				showSexDialog();
				break;
			case R.id.relative_data_login:
				Intent intent = new Intent(DataActivity.this, ModifyActivity.class);
				startActivity(intent);
				break;
			case R.id.relative_data_exchange:
				// pay_password is only filled in by loadProfile(). An empty value means no withdrawal
				// password exists yet, so the setup screen opens (code 17). Otherwise, also while
				// loadProfile() has not filled it in, the find screen opens (code 18).
				if ("".equals(pay_password)){
					Intent intent_exchange = new Intent(DataActivity.this,DepositActivity.class);
					intent_exchange.putExtra("title","设置提现密码");
					startActivityForResult(intent_exchange, 17);
				}else{
					Intent intent_exchange = new Intent(DataActivity.this,FindDepositActivity.class);
					startActivityForResult(intent_exchange, 18);
				}
				break;
		}
	}

	/**
	 * Requests only the permissions findDeniedPermissions() returns, under PERMISSON_REQUESTCODE,
	 * and makes no request when that list is empty. For example, with CAMERA granted and storage
	 * not, only WRITE_EXTERNAL_STORAGE is requested.
	 */
	public void checkPermissions(String... permissions) {
		List<String> needRequestPermissonList = findDeniedPermissions(permissions);
		if (null != needRequestPermissonList
				&& needRequestPermissonList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					needRequestPermissonList.toArray(
							new String[needRequestPermissonList.size()]),
					PERMISSON_REQUESTCODE);
		}
	}

	/**
	 * 获取权限集中需要申请权限的列表
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissonList = new ArrayList<String>();
		for (String perm : permissions) {
			// A permission is listed if it is not granted, or if the system reports that a
			// rationale should be shown.
			if (ContextCompat.checkSelfPermission(this,
					perm) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(this,
					perm)) {
				needRequestPermissonList.add(perm);
			}
		}
		return needRequestPermissonList;
	}

	//判断没有权限跳转动态权限界面
	protected String[] needPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private static final int PERMISSON_REQUESTCODE = 0;

	private void showSexDialog() {
		View layout = getLayoutInflater().inflate(R.layout.edit_phone,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(DataActivity.this);
		// The dialog is shown before its content is set, so the custom layout replaces the
		// builder's own content. The window is then widened to the full display width, and its y
		// offset is set to the display height.
		dialog_change = builder.create();
		dialog_change.show();
		dialog_change.setContentView(layout);
		dialog_change.setCanceledOnTouchOutside(true);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog_change.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.y = display.getHeight();
		dialog_change.getWindow().setAttributes(lp);
		TextView text_sex_woman = (TextView) layout.findViewById(R.id.text_sex_woman);
		TextView text_sex_man = (TextView) layout.findViewById(R.id.text_sex_man);
		TextView text_sex_cancle = (TextView) layout.findViewById(R.id.text_sex_cancle);
		text_sex_woman.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog_change.dismiss();
				keyword = "sex";
				// The server codes sex as "1" for woman and "2" for man. loadProfile() decodes it back.
				value = "1";
				// blockDialog covers the screen until editUserInfo()'s callback, or the
				// loadProfile() it starts, dismisses it.
				blockDialog.show();
				editUserInfo();
			}
		});
		text_sex_man.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog_change.dismiss();
				keyword = "sex";
				value = "2";
				blockDialog.show();
				editUserInfo();
			}
		});
		text_sex_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog_change.dismiss();
			}
		});
	}

	/**
	 * Posts user_id, key and the current keyword/value pair to editUserInfo. Status 1 marks this
	 * activity's result as OK for its caller and refreshes the profile. Any other status, a JSON
	 * parse error or a network failure dismisses blockDialog, and a non-1 status also shows the
	 * server's message.
	 */
	private void editUserInfo() {
		String url = OnlyBuyApplaction.path_url + "/index/editUserInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("key", key);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("value", value);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtil.e(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					// blockDialog stays up here. loadProfile() dismisses it once the refreshed profile
					// has arrived.
					if (status==1){
						setResult(RESULT_OK);
						loadProfile();
					}else{
						blockDialog.dismiss();
						Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					blockDialog.dismiss();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				blockDialog.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile reloads on every resume, including after returning from the modify, crop or
		// withdrawal-password screens. Nothing is fetched without a stored user_id.
		if (!user_id.equals("")){
			blockDialog.show();
			loadProfile();
		}

	}

	/**
	 * Fetches the profile from index with user_id and key, and fills the screen. On status 1 it
	 * stores is_renzheng and pay_password for onClick(), then shows the service phone, sex,
	 * nickname, head picture and mobile. Every field is read before any view changes, so a missing
	 * field throws JSONException and leaves every view as it was. Every outcome dismisses
	 * blockDialog.
	 */
	private void loadProfile() {
		String url = OnlyBuyApplaction.path_url + "/index/index";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("key", key);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// the response carries pay_password, so its body is not logged
				Log.i("DataActivity", "onResponse");
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					if (status==1){
						blockDialog.dismiss();
						JSONObject jsonData = jsonObject.getJSONObject("data");
						String mobile = jsonData.getString("mobile");
						String nickname = jsonData.getString("nickname");
						String head_portrait = jsonData.getString("head_portrait");
						String sex = jsonData.getString("sex");
						is_renzheng = jsonData.getString("is_renzheng");
						pay_password = jsonData.getString("pay_password");
						String web_tel = jsonData.getString("web_tel");
						textWebtel.setText("*区域修改请联系平台客服:"+web_tel);
						// Sex "1" shows woman, "0" shows not set, and any other value, "2"
						// included, shows man.
						if (sex.equals("1")){
							textDataSex.setText("女");
							textDataSex.setTextColor(getResources().getColor(R.color.black));
						}else if (sex.equals("0")){
							textDataSex.setText("未设置");
							textDataSex.setTextColor(getResources().getColor(R.color.black));
						}else{
							textDataSex.setText("男");
							textDataSex.setTextColor(getResources().getColor(R.color.black));
						}
						editDataName.setText(nickname);
						// The head path from the server is appended to OnlyBuyApplaction.path_img
						// to form the image address.
						ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img+head_portrait,imageDataHead);
						textDataPhone.setText(mobile);
					}else{
						blockDialog.dismiss();
						Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					blockDialog.dismiss();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				blockDialog.dismiss();
			}
		});
	}
	/**
	 * Sends the same editUserInfo request as editUserInfo(), except that value is read as a file
	 * path and posted as an image/jpg file part. value must name an existing local file, which
	 * onActivityResult() sets from the crop result.
	 */
	private void uploadHead() {
		String url = OnlyBuyApplaction.path_url + "/index/editUserInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("key", key);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("value", new File(value),"image/jpg");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					if (status == 1) {
						setResult(RESULT_OK);
						// blockDialog is dismissed before loadProfile(), and loadProfile() does not show it
						// again.
						blockDialog.dismiss();
						loadProfile();
					} else {
						blockDialog.dismiss();
						Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
						// Unlike editUserInfo(), a non-1 status here also calls
						// OnlyBuyApplaction.loginOut after the toast.
						OnlyBuyApplaction.loginOut(DataActivity.this);
					}
				} catch (JSONException e) {
					blockDialog.dismiss();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				blockDialog.dismiss();
			}
		});
	}
	/**
	 * Offers two sources: the positive button starts the camera, writing to a fresh file, and the
	 * negative button opens an image picker. Both results come back to onActivityResult(), which
	 * sends the image on for cropping.
	 */
	private void showHeadDialog() {
		new AlertDialog.Builder(this).setTitle("头像设置").setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Without mounted external storage, the camera button only closes the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds followed by .png, so each
						// shot gets its own name in FILE_PIC_SCREENSHOT.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// With EXTRA_OUTPUT the camera saves the image to this file, which is why
						// the result handler rebuilds the path from the stored name instead of
						// reading the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_TAKE_PHOTO);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(DataActivity.this, "图片有误",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}).setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		}).show();

	}

	/**
	 * Chains the picture flow: a picked or captured image goes to CropImageActivity under
	 * FLAG_MODIFY_FINISH, and the cropped path that comes back is uploaded. Results other than
	 * RESULT_OK, and request codes without a branch, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is a content URI, resolved to a file path through the
				// media DATA column. A URI without one is taken as a file URI, and its path is
				// used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[]{MediaStore.Images.Media.DATA}, null,
							null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(DataActivity.this, "图片地址有误",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent intent = new Intent(DataActivity.this,CropImageActivity.class);
					intent.putExtra("path",path);
					startActivityForResult(intent,FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(DataActivity.this,CropImageActivity.class);
					intent.putExtra("path",uri.getPath());
					startActivityForResult(intent,FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_TAKE_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			// The result intent is not read here, because the camera wrote to the file named by
			// localTempImageFileName.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(DataActivity.this,CropImageActivity.class);
			intent.putExtra("path",f.getAbsolutePath());
			startActivityForResult(intent,FLAG_MODIFY_FINISH);
		}else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK){
			if (data != null){
				path_head = data.getStringExtra("path");
				LogUtil.e(path_head);
				// The literal string "null" is treated as a failed crop. Any other path is stored
				// in value, with keyword set to head_portrait, before uploadHead() posts it.
				if (path_head.equals("null")){
					Toast.makeText(DataActivity.this, "图片地址有误", Toast.LENGTH_SHORT).show();
				}else{
					value = path_head;
					keyword = "head_portrait";
					blockDialog.show();
					uploadHead();
				}
			}
		}else if (resultCode == RESULT_OK && requestCode == 17){
			loadProfile();
		}
	}
}
