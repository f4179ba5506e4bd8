/*
 * Shows a dialog that lists saved accounts and logs in with the stored password of whichever row
 * is tapped, or sends the user to the full login screen. Views and styles are looked up by name at
 * runtime through SdkGlobals.getResId. The constructor inflates the layout, and onCreate attaches
 * it and wires the list and its click handling. A tap runs loginAccount, whose network callback
 * reports only by posting a message to the caller's handler, so this class does not dismiss itself
 * on a login result.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrato.activity.LoginActivity;
import com.valrato.model.DeviceDetail;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.AccountManager;
import com.valrato.utils.DialogManager;
import com.valrato.utils.SdkUtils;

import app.adapter.AccountListAdapter;
import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;

import org.json.JSONException;

public class AccountListDialog extends Dialog implements View.OnClickListener{
	private Handler handler;
	private Context context;
	private View contentView;
	
	/*
	 * 使用账号密码登录
	 */
	private void loginAccount(String account,String password){
		// 显示加载框
        DialogManager.showLoadDialog(context);
        SdkUtils.onUserEvent(context, "login");
        // Starts an asynchronous login of type "user"; the callback below turns every outcome into
        // a message for the handler.
        SdkApiClient.getInstance().requestAccountLogin(context, "user", account, password, "", "", new ResponseCallback() {
			
			@Override
			public void onFailure(int statusCode, String error) {
                SdkUtils.sendHandlerMessage(24, "登录失败，onFailure!"+statusCode, handler);
			}
			
			@Override
			public void onResponse(String data) {
                // Defaults to the failure code 24, so every path that does not reach a "0" code,
                // including a parse error, reports failure.
                int what = 24;
                if(data != null){
                    DeviceDetail deviceDetail= null;
                    try {
                        deviceDetail = ResponseParser.parseLogin(data);
                        Object obj;
                        // Only a code of exactly "0" counts as success: a response parsed to code
                        // "0" posts what 5 with the DeviceDetail, while a code of "1" posts 24
                        // with the server's message text.
                        if(TextUtils.equals(deviceDetail.getCode(), "0")){
                        	SdkUtils.onUserEvent(context, "loginsuc");
                    		// The success event and onLoginSuccess with the account database both
                    		// run before the message is posted to the handler.
                    		SdkUtils.onLoginSuccess(context, deviceDetail,AccountManager.accountDatabase,null);
                            what = 5;
                            obj = deviceDetail;
                        }else{
                            obj = deviceDetail.getMsg();
                        }
                        SdkUtils.sendHandlerMessage(what, obj, handler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkUtils.sendHandlerMessage(what, "登录失败!", handler);
                    }
                }else{
                    // Only a null body also sends the "fail" login message through
                    // sendLoginMessage; the JSON and code failure paths skip it.
                    SdkUtils.sendLoginMessage("fail","", "", "", "","");
                    SdkUtils.sendHandlerMessage(what, "登录失败，response为null!", handler);
                }
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The other-login link closes this dialog and starts LoginActivity with isautologin set to
		// false.
		if(v.getId() == SdkGlobals.getResId(context, "fy_tv_otherlogin", "id")){
			dismiss();
			Intent intent = new Intent(context, LoginActivity.class);
        	intent.putExtra("isautologin", false);
            context.startActivity(intent);
		}
	}
	
	protected AccountListDialog() {
		super(null);
	}

	/** handler receives 5 (login ok, DeviceDetail) and 24 (failure text), as LoginActivity's messageHandler. */
	public AccountListDialog(Context context, Handler handler) {
		super(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"));
		this.context = context;
		this.handler = handler;
		contentView = android.view.LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_accountlistdialog", "layout"), null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		ListView listview = findViewById(SdkGlobals.getResId(context, "fy_lv_accountlist", "id"));
		View tv_otherlogin = findViewById(SdkGlobals.getResId(context, "fy_tv_otherlogin", "id"));
		tv_otherlogin.setOnClickListener(this);
		// The adapter shows AccountManager.accounts together with times, and the click handler
		// reads passwords at the same position, so accounts and passwords must stay parallel lists
		// of equal length.
		AccountListAdapter adapter = new AccountListAdapter(context,AccountManager.accounts,AccountManager.times);
		listview.setAdapter(adapter);
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 防止快速点击重复操作
                if(SdkUtils.isFastClick()){
                    return;
                }
                String account = AccountManager.accounts.get(position);
                String password = AccountManager.passwords.get(position);
                loginAccount(account, password);
            }
        });
	}
}
