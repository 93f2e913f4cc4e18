/*
 * Collects a bank card for the logged-in user and posts it to the server. initInfo reads user_id
 * and key from the userLogin preferences and attaches myWatcher to the card-number field. Tapping
 * the bank label opens BankList_Activity with request code 17, and onActivityResult keeps the
 * returned bank_id and bank_name. Submit runs addCard, whose checks must all pass before it posts
 * to /users/addCard with this activity as callback. success closes the screen with RESULT_OK only
 * when the server's status is "1".
 */
package com.branetra.onlybuy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.utils.TelNumMatch;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_BandCard_Activity extends BaseActivity implements RequestCallback {

    private SharedPreferences loginpPreferences;
    private String user_id;
    private String key;
    @InjectView(R.id.tv_bank)
    TextView tvBank;
    @InjectView(R.id.edit_account_number)
    EditText editAccountNumber;
    @InjectView(R.id.edit_account_name)
    EditText editAccountName;
    @InjectView(R.id.edit_mobile)
    EditText editMobile;
    /**
     * Null until a bank is picked, which is the first thing addCard tests.
     */
    private String bank_id;
    private String bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bandcard);
        ButterKnife.inject(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.add_bankcard));
        okhttpUtils=new OkhttpUtils(this);
        loginpPreferences=getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");

        // Must follow ButterKnife.inject, since editAccountNumber is null before it.
        editAccountNumber.addTextChangedListener(new myWatcher());
    }


    private void addCard() {
        if (bank_id==null) {
            showToast(getResources().getString(R.string.choose_bankcard));
        }
        else if (editAccountNumber.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_bandcardnum_null));
        }
        else if (editAccountNumber.getText().toString().length()!=23) {
            showToast(getResources().getString(R.string.input_ture_bandcardnum));
        }
        else  if (editAccountName.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_bandcard_name));
        }

        else if (!TelNumMatch.isValidPhoneNumber(editMobile.getText().toString()) ) {
            showToast(getResources().getString(R.string.input_contract_phone));
        }

        else {
            params=new HashMap<String,String>();
            params.put("user_id",user_id);
            params.put("key",key);
            params.put("bank_id",bank_id);
            params.put("account_name",editAccountName.getText().toString());
            params.put("account_number",editAccountNumber.getText().toString());
            params.put("mobile",editMobile.getText().toString());

            String url= OnlyBuyApplaction.path_url+"/users/addCard";
            okhttpUtils.requestPostParams(url,this,RequestType.REQUEST0,params);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 ties this branch to the pick started in onClick; a cancelled pick keeps
        // any earlier bank choice.
        if (resultCode==RESULT_OK&&requestCode==17) {
            bank_id = data.getStringExtra("bank_id");
            bank_name= data.getStringExtra("bank_name");
            tvBank.setText(bank_name);
        }
    }

    @OnClick({R.id.tv_bank, R.id.submit_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank:
                Intent intent=new Intent(getApplication(),BankList_Activity.class);
                startActivityForResult(intent,17);
                break;
            case R.id.submit_text:
                addCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:

                // The server's message is shown whatever the status, and only status "1" sets
                // RESULT_OK and closes the screen. A missing key throws JSONException, which is
                // only printed and leaves the screen open.
                try {
                    JSONObject root = new JSONObject(response);
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status"))){
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void error(String response) {
        // Failure only hides the dialog; no message is shown and the form keeps its input.
        dismissDialog();
    }

    /**
     * Groups the card number in fours with spaces. For each edit Android calls beforeTextChanged,
     * then onTextChanged, then afterTextChanged. The first clears buffer and counts the old
     * spaces, the second copies the new text into buffer and sets isChanged, and the third
     * rewrites the field and moves the cursor.
     */
    class myWatcher implements TextWatcher{
        int beforeTextLength = 0;//改变前字符串长度
        int onTextLength = 0;//改变后字符串长度
        boolean isChanged = false;
        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int spacesBefore = 0;//输入前输入框空格数

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // isChanged also stops recursion: setText in afterTextChanged re-enters this watcher
            // while isChanged is still true, so that nested pass sets it false and does nothing.
            // Texts of three characters or fewer are never reformatted.
            if(onTextLength != beforeTextLength && onTextLength > 3 && !isChanged){//两次输入长度不同,才能捕获改变，不再继续输入改变,才能捕获改变
                isChanged = true;
            }else{
                isChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            beforeTextLength = s.length();//beforeTextLength是改变之前的长度，onTextLength是改变后的长度
            if(buffer.length() > 0){
                buffer.delete(0, buffer.length());
            }
            spacesBefore = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spacesBefore++;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(isChanged){
                location = editAccountNumber.getSelectionEnd();
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    }else{
                        index++;
                    }
                }
                index = 0;
                int spacesAfter = 0;
                // Spaces go at 4, 9, 14 and 19 because each earlier group already takes five
                // chars; for example "123456789" becomes "1234 5678 9". A space is added only
                // before a following digit, so "1234" gets none. From the seventeenth digit on,
                // all remaining digits stay in one last group.
                while (index < buffer.length()) {
                    if (index == 4 || index == 9 || index == 14 || index == 19 ) {
                        buffer.insert(index, ' ');
                        spacesAfter++;
                    }
                    index++;
                }

                // The cursor was read from the old text, so it moves right by the number of spaces
                // added: typing a fifth digit after "1234" gives "1234 5" and moves it from 5 to
                // 6. When spaces drop the cursor is not moved, and the clamp below keeps it in
                // range.
                if (spacesAfter > spacesBefore) {
                    location += (spacesAfter - spacesBefore);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                }else if(location < 0){
                    location = 0;
                }

                editAccountNumber.setText(str);
                Selection.setSelection(editAccountNumber.getText(), location);
                isChanged = false;
            }
        }
    }

}
