/*
 * Collects a user's real name, an 18-character card number, a region and two card photos, then
 * posts them to /users/addrenzheng with the photos sent as image parts. onCreate reads key and
 * user_id from the userLogin preferences. When the intent's id is not "0", it fills the form from
 * /users/recommendInfo. The region picker sends a /users/changeCheck request for each level and
 * writes the chosen ids into the same map that submit fills later. Photos go from the camera or
 * gallery through CropImageActivity1, and pickingFront decides which slot the cropped result
 * fills.
 */
package com.branetra.onlybuy.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.AreaBean;
import com.branetra.onlybuy.utils.DensityUtil;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.branetra.onlybuy.weight.area.AreaSelector;
import com.branetra.onlybuy.weight.area.Region;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the photo views, the area field and the submit button. It is
 * also the RequestCallback for every okhttpUtils request it sends; replies are told apart by
 * REQUEST0, REQUEST1 and REQUEST2.
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener,RequestCallback {


    @InjectView(R.id.image_back)
    ImageView imageBack;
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
    @InjectView(R.id.edit_real_name)
    EditText editRealName;
    @InjectView(R.id.edit_real_number)
    EditText editRealNumber;
    @InjectView(R.id.image_real_zheng)
    ImageView imageRealZheng;

    @InjectView(R.id.edit_order_area)
    TextView tvRealArea;
    @InjectView(R.id.image_real_fan)
    ImageView imageRealFan;
    @InjectView(R.id.btn_real_sure)
    Button btnRealSure;
    @InjectView(R.id.linear_realname_no)
    LinearLayout linearRealnameNo;

    /**
     * Dismissed at the start of every success call and in error, alongside dismissDialog.
     */
    private BlockDialog blockDialog;

    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Set on each photo tap and read only when the crop result arrives, so it must still hold the
     * tapped side at that point.
     */
    private boolean pickingFront;
    /**
     * Request codes that tell onActivityResult which step returned: gallery pick (5), camera
     * capture (6) or crop (7).
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_TAKE_PHOTO = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    private SharedPreferences loginpPreferences;

    /**
     * Re-read from preferences in every onResume. A successful submit saves "1" under the same
     * preference key.
     */
    private String is_renzheng;

    /**
     * front and back start as empty strings so the equals checks in onClick work before any photo
     * is picked. Later they hold the local file paths of the cropped photos.
     */
    private String key,user_id,front="",back="",id,card_number="";
    private String run_name;
    private AreaSelector areaSelector;
    private Region province;
    private Region city;
    private Region district;
    /**
     * Lives across calls. The region ids go in when a district is picked, and submit adds the
     * identity fields to the same map. The region ids are sent only if a district was picked
     * before submitting.
     */
    private HashMap<String, String> addRenZhengParams;

    /**
     * Camera captures go to the images/screenshots folder under vanguardrun on external storage.
     * localTempImageFileName keeps the name of the last capture so the result handler can rebuild
     * the same file.
     */
    private final String IMAGE_PATH = "vanguardrun";
    private String localTempImageFileName = "";
    private File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    private File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Set to 1 once the back or front photo is picked in this session. Only photos
     * flagged here are uploaded.
     */
    private int backPicked = 0,frontPicked = 0;

    /**
     * Views are injected right after setContentView, because the lines that follow style and wire
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name);
        ButterKnife.inject(this);
        okhttpUtils = new OkhttpUtils(this);
        blockDialog = new BlockDialog(this);
        imageBack.setImageResource(R.drawable.colse);
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));

        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");

        // The launching intent must carry an id extra. Any value other than "0" loads stored
        // details into the form through recommendInfo.
        id = getIntent().getStringExtra("id");
        LogUtil.e("id"+  id);
        if(!id.equals("0")){
            recommendInfo();
        }

        textTop.setText("信息认证");
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameActivity.this.finish();
            }
        });
        imageRealFan.setOnClickListener(this);
        imageRealZheng.setOnClickListener(this);
        btnRealSure.setOnClickListener(this);
        tvRealArea.setOnClickListener(this);
        // The selector and the parameter map are created before arealistener registers callbacks
        // that use both.
        areaSelector = AreaSelector.init(this);
        addRenZhengParams = new HashMap<>();

        arealistener();
    }

    /**
     * Each level's pick requests the children of that region, and the district pick ends the
     * chain. For example, picking a province sends its region_type and region_id, and the REQUEST2
     * reply fills the selector with that province's children.
     */
    private void arealistener(){
        areaSelector.setListener(new AreaSelector.OnAreaSelectorListener() {
            @Override
            public void onProvince(Region re) {
                province = re;
                changeCheck(re.region_type,re.region_id);

            }

            @Override
            public void onCity(Region re) {
                city = re;
                changeCheck(re.region_type,re.region_id);
            }

            @Override
            public void onDistrict(Region re) {
                district = re;
                // province and city were stored by the earlier callbacks, so a district pick
                // depends on both levels having been picked in this selector.
                addRenZhengParams.put("province",province.region_id);
                addRenZhengParams.put("city",city.region_id);
                addRenZhengParams.put("district",district.region_id);
                tvRealArea.setText(province.region_name + " " + city.region_name + " " + district.region_name);
                // Clears the selector after the full path is written to the field and the map, so
                // the next opening starts fresh.
                areaSelector.clear();
            }
        });

        areaSelector.setOnTabListener(new AreaSelector.OnTabListener() {
            @Override
            public void onClick(int position) {
                // Switching to a tab reloads that tab's list from its parent one level up. Tab 0
                // sends empty values for the top level, tab 1 asks for the province's children and
                // tab 2 for the city's.
                switch (position) {
                    case 0:
                        changeCheck("","");
                        break;
                    case 1:
                        changeCheck(province.region_type,province.region_id);
                        break;
                    case 2:
                        changeCheck(city.region_type,city.region_id);
                        break;
                }
            }
        });
    }
    /**
     * Builds a new params map on each call and shows the progress dialog. The reply arrives in
     * success as REQUEST2.
     */
    private void changeCheck(String region_type,String region_id){
        String url = OnlyBuyApplaction.path_url + "/users/changeCheck";
        params = new HashMap<>();
        params.put("region_type", region_type);
        params.put("parent_id", region_id);
        showDialog();
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST2, params);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the saved verification state again on every resume, so a value written while this
        // screen was in the background is seen when it returns.
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                if(is_renzheng.equals("2")){
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this,PersonActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.edit_order_area:
                // Opening the picker also requests the top level, with an empty type and parent
                // id.
                areaSelector.show(v);
                changeCheck("", "");
                break;
            case R.id.image_real_zheng:
                // The side flag is set before the chooser opens. Permissions are requested while
                // the dialog is showing, not before it opens.
                pickingFront = true;
                showphotoDialog();
                checkPermissions(needPermissions);
                break;
            case R.id.image_real_fan:
                pickingFront = false;
                showphotoDialog();
                checkPermissions(needPermissions);
                break;
            case R.id.btn_real_sure:
                // Checks run in order and only the first failure is shown: empty number, then a
                // length other than 18, then a missing front photo, then a missing back photo. A
                // 17-character number gets the length message. Photos are required only when id is
                // "0"; with any other id the form can be submitted without new photos.
                run_name = editRealName.getText().toString();
                card_number = editRealNumber.getText().toString();
                if (editRealNumber.getText().toString().length() == 0) {
                    showToast(getResources().getString(R.string.empytIdentityNumber));
                } else if(editRealNumber.getText().toString().length() != 18){
                    showToast(getResources().getString(R.string.IdentityNumber));
                }else if(front.equals("") && id.equals("0")) {
                    Toast.makeText(this, "请选择身份证正面照片", Toast.LENGTH_SHORT).show();
                }else if(back.equals("")&& id.equals("0")){
                    Toast.makeText(this, "请选择身份证反面照片", Toast.LENGTH_SHORT).show();
                }else{
                    submit();
                }

                break;
        }
    }

    /**
     * Checked each time a photo slot is tapped.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requests only the permissions that findDeniedPermissions returns, and does nothing when that
     * list is empty. Results come back under request code 0.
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
        // A permission is listed if it is not granted or if the system reports that a rationale
        // should be shown. A name repeated in the input appears once for each repeat in the
        // result.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Loads stored name, card number and photo names for this user. The reply is handled as
     * REQUEST0.
     */
    private void recommendInfo(){
        String url = OnlyBuyApplaction.path_url + "/users/recommendInfo";
        params = new HashMap<>();
        params.put("key",key);
        params.put("user_id",user_id);
        showDialog();
        okhttpUtils.requestPostParams(url,this, RequestType.REQUEST0,params);
    }

    /**
     * Sends the form as REQUEST1. The region ids are already in addRenZhengParams if a district
     * was picked.
     */
    private void submit(){
        String url = OnlyBuyApplaction.path_url + "/users/addrenzheng";
        addRenZhengParams.put("key",key);
        addRenZhengParams.put("user_id",user_id);
        addRenZhengParams.put("run_name", run_name);
        addRenZhengParams.put("id",id);
        addRenZhengParams.put("card_number",card_number);


        // Only photos picked in this session are added, each as a map with key "back" or "front"
        // and the local file path as value. With an id other than "0" and no new photos, the list
        // is empty.
        ArrayList<HashMap<String,String>> arrayImgsList = new ArrayList<>();
        HashMap<String,String> backImage = new HashMap<>();
        if(backPicked ==1){
            backImage.put("key","back");
            backImage.put("value",back);
            arrayImgsList.add(backImage);
        }
        if(frontPicked == 1){
            HashMap<String,String> frontImage = new HashMap<>();
            frontImage.put("key","front");
            frontImage.put("value",front);
            arrayImgsList.add(frontImage);
        }
        showDialog();
        okhttpUtils.requestPostParamsImgs(url,this,RequestType.REQUEST1,addRenZhengParams,arrayImgsList,true);
    }

    /**
     * Each reply first closes both dialogs and is then parsed by request type. A JSON or Gson
     * parse failure is routed to error.
     */
    @Override
    public void success(String response, RequestType type) {
        dismissDialog();
        LogUtil.e(response);
        blockDialog.dismiss();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if(status ==1){
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONObject jsonInfo = jsonData.getJSONObject("info");
                        editRealName.setText(jsonInfo.getString("run_name"));
                        editRealNumber.setText(jsonInfo.getString("card_number"));
                        // Both images get the same size: the width is half of what
                        // DensityUtil.getDensityWidth returns after subtracting 30, and the height
                        // is 70% of the width. For example, 1080 gives a width of 525 and a height
                        // of 367 after the int cast.
                        ViewGroup.LayoutParams param = imageRealZheng.getLayoutParams();
                        param.width = (DensityUtil.getDensityWidth(this) - 30) / 2;
                        param.height = (int) ((param.width) * 0.7);
                        imageRealZheng.setLayoutParams(param);
                        imageRealFan.setLayoutParams(param);
                        // Each photo is downloaded from path_img joined with the name stored for
                        // it.
                        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img+jsonInfo.getString("front"),imageRealZheng);
                        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img+jsonInfo.getString("back"),imageRealFan);
                    }else{
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    error(response);
                }
                break;
            case REQUEST1:
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // The server message is shown whether or not the submit succeeded.
                    showToast(message);
                    if(status == 1){
                        blockDialog.dismiss();
                        SharedPreferences.Editor editor = loginpPreferences.edit();
                        // Saves "1" as the verification state so later screens see it, then
                        // returns RESULT_OK to the caller and closes.
                        editor.putString("is_renzheng","1");
                        editor.commit();
                        setResult(RESULT_OK);
                        this.finish();
                    }

                } catch (JSONException e) {
                    error(response);
                }
                break;
            case REQUEST2:
                blockDialog.dismiss();
                Gson gson = new Gson();
                AreaBean  areaBean;
                try {
                    areaBean = gson.fromJson(response,AreaBean.class);
                } catch (JsonSyntaxException e) {
                    error(response);
                    break;
                }
                if(areaBean.status ==1){
                    List<Region> areaList = areaBean.data;
                    if(!areaList.isEmpty()){
                        // The level passed to the selector comes from the first item's
                        // region_type, and the whole list goes in under that one level. An empty
                        // list shows a toast instead.
                        areaSelector.setData(Integer.parseInt(areaList.get(0).region_type), areaList);
                    }else {
                        showToast("下级城市为空");
                    }
                }else{
                    showToast(areaBean.message);
                }
                break;
        }
    }

    /**
     * Called for failed requests and for replies that fail to parse. It closes both dialogs and
     * shows a generic network message.
     */
    @Override
    public void error(String response) {
        dismissDialog();
        blockDialog.dismiss();
        showToast("网络有错误");
    }

    /**
     * The positive button takes a new photo and the negative button picks one from the gallery.
     * Both return to onActivityResult with their own request code.
     */
    private void showphotoDialog() {
        new AlertDialog.Builder(this)
                .setTitle("身份证认证")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        /*
                         * 拍照
                         */
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // Reached only when external storage is mounted, because the capture
                            // file is written there; otherwise the button does nothing.
                            try {
                                localTempImageFileName = "";
                                // Each capture gets a new name made of the current epoch
                                // milliseconds plus .png, so no capture reuses an earlier file.
                                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                                File filePath = FILE_PIC_SCREENSHOT;
                                if (!filePath.exists()) {
                                    filePath.mkdirs();
                                }
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                File f = new File(filePath, localTempImageFileName);
                                // The camera app writes to this uri, and getUri picks the uri form
                                // the running Android version allows.
                                Uri u = getUri(f, RealNameActivity.this);
                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                startActivityForResult(intent, FLAG_TAKE_PHOTO);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(RealNameActivity.this, "图片有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }
        }).show();
    }

    /**
     * Every branch requires RESULT_OK, so a cancelled step leaves the current photo, path and
     * flags unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A uri with an authority is a content uri, so its file path is looked up in the
                // DATA column. A uri without one is used directly as a file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                    // A null cursor, no row or no DATA column each end with a toast, and no crop
                    // starts.
                    if (null == cursor || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {// cursor为null或无数据，
                        if (null != cursor) cursor.close();
                        Toast.makeText(this, "图片地址有误", Toast.LENGTH_SHORT).show();
                    } else {
                        // 选择图片路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        //裁剪图片
                        Intent intent = new Intent(this, CropImageActivity1.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, FLAG_MODIFY_FINISH);
                    }
                } else { // 通过路径跳转裁剪图片
                    Intent intent = new Intent(this, CropImageActivity1.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }

            }
        } else if (requestCode == FLAG_TAKE_PHOTO && resultCode == RESULT_OK) {
            //拍照查看图片
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // The crop screen gets the path of the capture file, rebuilt from the name saved
            // before the camera was launched.
            Intent intent = new Intent(this, CropImageActivity1.class);
            intent.putExtra("path", f.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            // The crop returns its output file under "path". That path is decoded for display and
            // also kept as front or back for upload, with the matching picked flag set to 1.
            if (data != null) {
                //获取图片路径，显示图片
                Bitmap b = BitmapFactory.decodeFile(data.getStringExtra("path"));
                if(pickingFront){
                    frontPicked = 1;
                    front = data.getStringExtra("path");
                    imageRealZheng.setImageBitmap(b);
                    imageRealZheng.setScaleType(ImageView.ScaleType.FIT_XY);
                }else{
                    backPicked = 1;
                    back = data.getStringExtra("path");
                    imageRealFan.setImageBitmap(b);
                    imageRealFan.setScaleType(ImageView.ScaleType.FIT_XY);
                }

            }
        }
    }

    /**
     * 根据不同版本获取Uri
     */
    public static Uri getUri(File file, Context context) {
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(context, "com.branetra.onlybuy.fileprovider", file);
        }else {
            imgUri = Uri.fromFile(file);
        }
        return imgUri;
    }
}
