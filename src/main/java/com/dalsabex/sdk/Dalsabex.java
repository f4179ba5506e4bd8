/*
 * Bridges the game to a remote fusion SDK service. Init, token login, order creation and update
 * checks each call SdkApiClient, and the parsed replies are posted to mainHandler, which shows
 * toasts, dialogs and activities. Shared static state carries results from one step to the next: a
 * successful init stores the init token and sets loginFlag, which login then reads. A successful
 * token login fills SdkGlobals and posts message 33 to start the update check. getInstance should
 * run first, because it stores the context and the channel that these steps use.
 */
package com.dalsabex.sdk;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;
import app.fusion.model.PayOrder;
import app.fusion.model.ThirdLoginInfo;
import app.model.UserInfo;
import app.util.JsonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valrato.activity.LoginActivity;
import com.valrato.activity.PayActivity;
import com.valrato.common.VALRATO;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.ExitListener;
import com.valrato.common.InitListener;
import com.valrato.model.DeviceDetail;
import com.valrato.model.LoginInfo;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.model.PaymentInfo2;
import com.valrato.model.RoleExtData;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.Md5Util;
import com.valrato.utils.SdkUtils;
import com.valrato.view.UpdataDialog;

import java.util.HashMap;

import org.json.JSONException;

public class Dalsabex {

	private static Dalsabex instance;
	public static Context context;
	/**
	 * Read once in getInstance; when that read failed it stays "", and init and loginWithToken
	 * send it that way.
	 */
	private static String channel = "";
	private static ExitListener exitListener;
	private static InitListener initListener;
	private static UpdataDialog updateDialog;
	private static UpdataDialog forceUpdateDialog;
	/**
	 * "1" makes login open LoginActivity; the value is copied from the platform field of the init
	 * reply.
	 */
	public static String loginFlag = "0";

	/**
	 * Bound to the main looper, so every message posted through sendMessage is handled on the main
	 * thread, whatever thread the network callback ran on. Codes: 30 toast, 31 init result, 32
	 * token login, 33 update check, 34 update info, 35 pay order, 36 and 37 exit.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message message) {
			// Any exception in a branch, such as a wrong obj type or a null context, is swallowed,
			// so that message is dropped without notice.
			try {
				switch (message.what) {

				case MSG_INIT_RESULT:
					handleResult(message.obj);
					break;
				case MSG_UPDATE:
					LoginInfo update = (LoginInfo) message.obj;
					handleUpdate(update.getIsUpdate(), update.getUpdateType(),
							update.getUrl(), update.getContent());
					break;
				case MSG_PAY_ORDER:
					handleResult(message.obj);
					break;
				case 32:
					// Message 32 carries a ThirdLoginInfo whose user id and token are sent to the
					// server for login.
					ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) message.obj;
					loginWithToken(context,thirdLoginInfo);
					break;
				case 33:
					startUpdateCheck();
					break;
				case MSG_TOAST:
					String info = (String) message.obj;
					Toast.makeText(context, info, Toast.LENGTH_LONG).show();
					break;
				case 37:
				// Needs setExitListener to have run first; otherwise the call throws and the catch
				// below drops the message.
				case 36:
					exitListener.ExitSuccess("exit");
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Only the first call stores the context and reads the channel. Later calls return the same
	 * instance and ignore their argument. If reading the channel fails, channel stays "" and
	 * startUpdateCheck reads it again.
	 */
	public static Dalsabex getInstance(Context c) {
		if (instance == null) {
			instance = new Dalsabex();
			context = c;
			try {
				channel = SdkUtils.getChannel(context);
			} catch (Exception e) {
			}
		}
		return instance;
	}
	/**
	 * Builds JSON with user_id and token from the login info. Appending "" turns each value into a
	 * string, so a null becomes "null". Each outcome ends in exactly one notifyLogin call.
	 */
	private static void loginWithToken(Context c,ThirdLoginInfo thirdLoginInfo){
		HashMap<String,Object> params = new HashMap();
		params.put("user_id", thirdLoginInfo.getUserId()+"");
		params.put("token", thirdLoginInfo.getToken()+"");

		String verinfo = new JsonUtils().toJson(params);

		  SdkApiClient.getInstance().requestFusionLogin(context,channel,verinfo,new ResponseCallback() {
			@Override
			public void onFailure(int code, String msg) {
				// A network failure reports "fail" with every other field empty.
				notifyLogin("fail", "", "", "", "", "");
			}

			@Override
			public void onResponse(String response) {

				if (response != null) {
					try {
						DeviceDetail deviceDetail = ResponseParser.parseLogin(response);
						// A code of "0" marks success. Only then are the globals filled and
						// message 33 posted, which starts the update check through
						// startUpdateCheck. A reply that fails to parse is reported as a failed
						// login.
						if(TextUtils.equals(deviceDetail.getCode(),"0")){
							SdkGlobals.uid = deviceDetail.getUid();
							SdkGlobals.userUrl = deviceDetail.getUserUrl();
							SdkGlobals.birthday = deviceDetail.getBirthday();
							Dalsabex.mainHandler.sendEmptyMessage(33);
							notifyLogin("success", deviceDetail.getMsg(), deviceDetail.getUid(), deviceDetail.getTime(), deviceDetail.getGameToken(), deviceDetail.getAuth());
						}else {
							notifyLogin("fail", deviceDetail.getMsg(), "", "", "", "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						notifyLogin("fail", "", "", "", "", "");
					}
				} else {
					notifyLogin("fail", "", "", "", "", "");
				}

			}
		});

	}

	public void init(Context mContext, InitListener callback) {
		  initListener = callback;
		  // The parsed reply arrives as MSG_INIT_RESULT. handleResult treats a code of "0"
		  // as success and copies the platform into loginFlag, which login reads.
		  SdkApiClient.getInstance().requestFusionInit(mContext,channel,new ResponseCallback() {
			@Override
			public void onFailure(int code, String msg) {
				// On failure the listener is called straight from the callback, while the toast
				// goes through mainHandler.
				sendMessage(MSG_TOAST, "融合初始化失败，onFailure!"+code, mainHandler);
				initListener.fail("fail");
			}

			@Override
			public void onResponse(String response) {

				if (response != null) {
					try {
						PaymentInfo2 paymentInfo2 = ResponseParser.parseSdkInit(response);
						// Success is not decided here; the parsed object goes to the main thread,
						// where handleResult checks its code.
						sendMessage(MSG_INIT_RESULT, paymentInfo2, mainHandler);
					} catch (JSONException e) {
						e.printStackTrace();
						sendMessage(MSG_TOAST, "融合初始化失败，response解析失败!", mainHandler);
						initListener.fail("fail");
					}
				} else {
					sendMessage(MSG_TOAST, "融合初始化失败，response null!", mainHandler);
					initListener.fail("fail");
				}

			}
		});
	}

	/**
	 * loginFlag stays "0" until init succeeds, so a login before that takes the startLogin branch.
	 */
	public void login(Activity activity, ApiListenerInfo l) {

		if (loginFlag.equals("1")) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isautologin", true);
			activity.startActivity(intent);
		} else {
			startLogin(activity);
		}
	}

	public static void logout() {
	}

	/**
	 * Called by VALRATO.switchAccount in test mode. Clears the login that loginWithToken stored,
	 * so the next login starts without an account.
	 */
	public static void reset() {
		SdkGlobals.uid = "";
		SdkGlobals.userUrl = "";
		SdkGlobals.birthday = "";
	}

	/**
	 * Only stores the listener, which messages 36 and 37 call.
	 */
	public void setExitListener(Activity activity, ExitListener l) {
		exitListener = l;
	}

	/**
	 * The Activity parameter named context hides the static field of the same name inside this
	 * method. An empty string goes where init and login pass the channel.
	 */
	public void pay(Activity context, PaymentInfo pi, ApiListenerInfo l) {
		SdkApiClient.getInstance().requestFusionOrder(context, "", pi, new ResponseCallback() {
					@Override
					public void onFailure(int code, String msg) {
						sendMessage(MSG_TOAST, "融合支付失败，onFailure!"+code, mainHandler);

					}
					@Override
					public void onResponse(String response) {

						if (response != null) {
							try {
								UserInfo userInfo = ResponseParser.parseFusionOrder(response);
								// A code of "0" means the order was created. The reply's fields
								// are then combined with the caller's PaymentInfo into a PayOrder.
								// Otherwise the reply's msg text is shown as a toast.
								if(TextUtils.equals(userInfo.getCode(),"0")){
									PayOrder payOrder = new PayOrder();
									payOrder.setOrderId(userInfo.getOrderId());
									payOrder.setCpOrderId(userInfo.getBillno());
									payOrder.setOrderExtra(userInfo.getExtraInfo());
									payOrder.setAgent(pi.getAgent());
									payOrder.setAmount(pi.getAmount());
									payOrder.setExtra(pi.getExtrainfo());
									payOrder.setIsTest(pi.getIstest());
									payOrder.setRoleId(pi.getRoleid());
									payOrder.setRoleLevel(pi.getRolelevel());
									payOrder.setRoleName(pi.getRolename());
									payOrder.setServerId(pi.getServerid());
									payOrder.setSubject(pi.getSubject());
									payOrder.setSubjectId(pi.getSubjectid());
									payOrder.setPayUrl(userInfo.getPayUrl());
									// Delivered as MSG_PAY_ORDER to handleResult on the main
									// thread.
									sendMessage(MSG_PAY_ORDER, payOrder, mainHandler);
								}else {
									sendMessage(MSG_TOAST, userInfo.getMsg(), mainHandler);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendMessage(MSG_TOAST, "融合支付失败，response解析失败!", mainHandler);
							}
						} else {
							sendMessage(MSG_TOAST, "融合支付失败，response null!", mainHandler);
						}

					}
				}
		);

	}

	public void submitRoleData(Context mContext, RoleExtData extData) {
		String roleId;
		String roleName;
		String roleLevel;
		String serverID;
		String serverName;
		String vipLevel;
		String gold;
		String partyName;
		String actionType;
		roleId = extData.getRoleId();
		roleLevel = extData.getRoleLevel();
		roleName = extData.getRoleName();
		partyName = extData.getPartyName();
		gold = extData.getBalance();
		serverID = extData.getServerId();
		serverName = extData.getServerName();
		vipLevel = extData.getVip();
		actionType = extData.getDataType() + "";

	}

	public void onCreate(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	public void onStart(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onRestart(Activity activity) {

	}

	public void onResume(Activity activity) {

	}

	private void startLogin(Activity activity) {
	}

	/**
	 * What codes for mainHandler; 32, 33, 36 and 37 appear as bare numbers in handleMessage.
	 */
	private static final int MSG_INIT_RESULT = 31;
	private static final int MSG_TOAST = 30;
	private static final int MSG_PAY_ORDER = 35;
	private static final int MSG_UPDATE = 34;

	/**
	 * Reads the channel again on each call but uses that value only when the stored channel is
	 * empty; for example, a stored "" and a fresh read of "c1" sends "c1". If the read throws, the
	 * catch skips the request even when a channel is stored.
	 */
	private static void startUpdateCheck() {
		try {
			String channel2 =SdkUtils.getChannel(context);
			String channelToUse = !"".equals(channel) ? channel : channel2;
			requestSdkUpdate(channelToUse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The parameter hides the static channel field, so the value chosen by startUpdateCheck is the
	 * one sent.
	 */
	private static void requestSdkUpdate(String channel) {
		SdkApiClient.getInstance().requestUpdateCheck(context,channel, new ResponseCallback() {
			@Override
			public void onFailure(int code, String msg) {

				sendMessage(MSG_TOAST, "融合更新，onFailure!"+code, mainHandler);
			}

			@Override
			public void onResponse(String response) {

				int what;
				Object data;
				Handler handler;
				if (response != null) {
					try {
						LoginInfo update = ResponseParser.parseUpdate(response);

						// Successful replies become MSG_UPDATE carrying the whole LoginInfo. All
						// others only show the msg text as a toast.
						if (update.getSuccess()) {
							data = update;
							what=MSG_UPDATE;
							handler=mainHandler;

						} else {
							what=MSG_TOAST;
							data=update.getMsg();
							handler=mainHandler;

						}
						sendMessage(what, data, handler);
					} catch (JSONException e) {
						e.printStackTrace();
						sendMessage(MSG_TOAST, "融合更新，response解析失败!", mainHandler);
					}
				} else {
					sendMessage(MSG_TOAST, "融合更新，response null!", mainHandler);
				}

			}
		});
	}
	/**
	 * Nothing is shown unless isUpdate is true. Update type "2" gives the dismissible dialog and
	 * any other type gives the non-cancelable one. sdkDesc becomes the dialog text and sdkUrl
	 * becomes the URL that is opened.
	 */
	private static void handleUpdate(Boolean isUpdate, String updateType, String sdkUrl, String sdkDesc) {

		if (isUpdate) {
			if (updateType.equals("2")) {
				showUpdateDialog(sdkDesc, sdkUrl);
			}else{
				showForceUpdateDialog(sdkDesc, sdkUrl);
			}
		}
	}

	/**
	 * The result goes to VALRATO's handler as message 1. The call sites pass their values in this
	 * parameter order, so reordering parameters changes which field each value lands in.
	 */
	private static void notifyLogin(String result, String msg, String uid,
			String time, String gametoken, String auth) {
		LoginMessageinfo lmi = new LoginMessageinfo();
		lmi.setMsg(msg);
		lmi.setResult(result);
		lmi.setTime(time);
		lmi.setGametoken(gametoken);
		lmi.setAuth(auth);
		lmi.setUid(uid);

		Message message = new Message();
		message.obj = lmi;
		message.what = 1;
		VALRATO.handler.sendMessage(message);
	}
	/**
	 * Null objects and any types other than PaymentInfo2 and PayOrder are ignored, and exceptions
	 * are swallowed here as well.
	 */
	private static void handleResult(Object obj) {
		if(obj==null){
			return;
		}
		try {
			if (obj instanceof PaymentInfo2) {
				PaymentInfo2 paymentInfo2 = (PaymentInfo2)obj;
				if(TextUtils.equals(paymentInfo2.getCode(),"0")){

					// initToken and loginFlag are written before the listener is told, so code run
					// from Success already sees them.
					SdkGlobals.initToken = paymentInfo2.getInitToken();
					loginFlag = paymentInfo2.getPlatform();
					initListener.Success("success");
					onLoginSuccess();
				} else {
					initListener.fail("fail");
				}
			}else if (obj instanceof PayOrder) {
				PayOrder order = (PayOrder)obj;
				// PayActivity opens only when the code is not "0". The pay URL is passed through
				// Md5Util.decode before it is handed over.
				if (!order.getCode().equals("0")) {
					Intent intent = new Intent(context, PayActivity.class);
					intent.putExtra("url", Md5Util.decode(order.getPayUrl()));
					context.startActivity(intent);
				}
			}

		} catch (Exception e) {
		}
	}
	/**
	 * obtainMessage takes a pooled Message bound to handler, and sendToTarget queues it on that
	 * handler.
	 */
	private static void sendMessage(int what, Object obj,Handler handler) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}
	private static void onLoginSuccess() {
	}
	private static void showUpdateDialog(final String dialogText,
			final String url) {
		// The dialog is built on the first call only, so later calls show it again with the first
		// call's text and URL. Its update button opens url and its next button dismisses it.
		if (updateDialog == null) {
			updateDialog = new UpdataDialog(context,
                    SdkGlobals.getResId(context, "yysdk_MyDialog", "style"), dialogText,
					false, new UpdataDialog.UpdataListener() {
						@Override
						public void onClick(View view) {
							if (view.getId() == SdkGlobals.getResId(context, "button_updata",
									"id")) {

								openUrl(url);

							} else if (view.getId() == SdkGlobals.getResId(context,
									"next_button_updata", "id")) {
								updateDialog.dismiss();
							}
						}
					});
		}
		updateDialog.show();
	}
	private static void showForceUpdateDialog(final String dialogText, final String url) {
		// Built anew on each call. setCancelable(false) below stops the back key from closing it,
		// so it closes only through the next button.
		forceUpdateDialog = new UpdataDialog(context,
                SdkGlobals.getResId(context, "yysdk_MyDialog", "style"), dialogText, true,
				new UpdataDialog.UpdataListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == SdkGlobals.getResId(context,
								"button_updata", "id")) {

							openUrl(url);

						} else if (view.getId() == SdkGlobals.getResId(context,
								"next_button_updata", "id")) {
							forceUpdateDialog.dismiss();

						}
					}
				});
		forceUpdateDialog.setCancelable(false);
		forceUpdateDialog.show();
	}
	 public static void handleIntent(Intent intent) {
	 }

	
	/**
	 * Starts an ACTION_VIEW intent from the stored context, so the system picks an app able to
	 * open url.
	 */
	private static void openUrl(String url) {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		context.startActivity(intent);

	}

}
