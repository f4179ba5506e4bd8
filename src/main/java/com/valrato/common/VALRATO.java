/*
 * Routes the game's calls into the SDK and back. login and payment store an ApiListenerInfo that
 * the main-thread handler calls for messages 1, 200 and 201. exit stores an ExitListener that is
 * answered on messages 20 and 11, and message 3 goes to the user listener's onLogout.
 * initInterface must run first, because it sets the context that init, switchAccount and checkPay
 * use. A pending-order check, checkPay, is driven both by a repeating poll started in onResume and
 * by delayed calls from setExtData, and each path has its own counter.
 */
package com.valrato.common;

import app.config.AgreementLinks;
import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.valrato.activity.LoginActivity;
import com.valrato.activity.PayActivity;
import com.valrato.activity.QuestionnaireActivity;
import com.valrato.hw.AppsFlyerHelper;
import com.valrato.hw.FacebookHelper;
import com.valrato.hw.GoogleSignInUtils;
import com.valrato.hw.GooglePlayHelper;
import com.valrato.model.DeviceInfo2;
import com.valrato.model.PaymentInfo;
import com.valrato.model.RoleExtData;
import com.valrato.sdk.InitData;
import com.valrato.sdk.LogoutHelper;
import com.valrato.sdk.PayFlow;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.DialogManager;
import com.valrato.utils.EventReporter;
import com.valrato.utils.FloatWindowManager;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.TimeLimitManager;
import com.valrato.utils.ToastHelper;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.dalsabex.sdk.Dalsabex;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Static entry point for the game. In test mode each call is forwarded to Dalsabex; otherwise the
 * SDK's own screens and server calls run. Listeners live in static fields, and a later call
 * replaces an earlier one.
 */
public class VALRATO {
	/**
	 * Assigned only in initInterface; stays null until that runs.
	 */
	private static Context mContext;
	private static InitListener initlistener;

	public static UserApiListenerInfo userlistenerinfo;
	public static ExitListener mExitListener;
	/**
	 * True while the resume poll is running, which stops onResume from starting a second one.
	 */
	public static boolean ischeckPay = false;
	/**
	 * Counts server responses to the resume poll, not requests sent; at 3 the poll stops.
	 */
	public static int checkPay_num = 0;
	/**
	 * Counts responses to checks started from setExtData; at 4 setExtData stops scheduling them.
	 */
	public static int RoleinfocheckPay_num = 0;
	/**
	 * Delay for the next check from setExtData. It grows 10 s per scheduled check (10 s, 20 s, 30
	 * s, …) and goes back to 10000 once the count reaches 4.
	 */
	public static long RoleinfocheckPay_time = 10000;
	private static ApiListenerInfo apiListenerInfo;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
	 * the message. Any exception, such as one from a listener that was never set, is swallowed and
	 * the message is dropped.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 200:
						apiListenerInfo.onSuccess(msg.obj);
						break;
					case 1:
						apiListenerInfo.onSuccess(msg.obj);
						break;
					case 201:
						apiListenerInfo.onFail(msg.obj.toString());
						break;
					case 20:
						mExitListener.ExitSuccess("exit");
						break;

					case 11:
						mExitListener.ExitSuccess("exit");
						break;
					case 3:
						userlistenerinfo.onLogout(msg.obj);
						break;
					default:
						break;
				}
			} catch (Exception e) {}

		}

	};
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads VALRATO.
	 */
	private static final Handler checkPayHandler = new Handler();
	public static Map<String, Object> map;
	/**
	 * The count is checked before each query but rises only when a response arrives. With prompt
	 * responses the runs go 0 → query, 1 → query, 2 → query, then at 3 the poll stops, so three
	 * queries 30 s apart. Slow responses let extra queries go out.
	 */
	private static final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (checkPay_num < 3){
				ischeckPay = true;
				checkPay("onResume");
				checkPayHandler.postDelayed(this, 30 * 1000);
			}else {
				ischeckPay = false;
			}
		}
	};

	public static void onCreate(Activity activity) {
		SdkUtils.logSdk("onCreate");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onCreate(activity);
		}
		// Facebook is initialised in both modes.
		FacebookHelper.init(activity);
	}

	public static void onPause(Activity activity) {
		SdkUtils.logSdk("onPause");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onPause(activity);
		}
	}

	public static void onResume(Activity activity) {
		SdkUtils.logSdk("onResume");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onResume(activity);
		}else {
			// Starts the poll 6.5 s after resume, then it repeats at 36.5 s, 66.5 s and so on.
			// This happens only with hFlag "1", a known last user and no poll running. A start still
			// pending from an earlier resume is replaced.
			if (!ischeckPay && TextUtils.equals(SdkGlobals.hFlag,"1") && !TextUtils.isEmpty(SdkGlobals.lastUserId)){
				checkPayHandler.removeCallbacks(runnable);
				checkPayHandler.postDelayed(runnable, 6500);

			}

		}

	}

	public static void onStart(Activity activity) {
		SdkUtils.logSdk("onStart");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onStart(activity);
		}
	}

	public static void onRestart(Activity activity) {
		SdkUtils.logSdk("onRestart");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onRestart(activity);
		}
	}

	public static void onStop(Activity activity) {
		SdkUtils.logSdk("onStop");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onStop(activity);
		}
	}

	public static void onNewIntent(Intent intent) {
		SdkUtils.logSdk("onNewIntent");
		if (SdkUtils.isTestMode()) {
			// Static call, with no activity needed, unlike the other forwards.
			Dalsabex.handleIntent(intent);
		}
	}

	public static void onDestroy(Activity activity) {
		SdkUtils.logSdk("onDestroy");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onDestroy(activity);
		}
		// Runs in both modes.
		GooglePlayHelper.onDestroy(activity);
	}

	public static void Questionnaire(Context context,String url,final QuestionnaireCallbackListener questionnaireCallbackListener){
		VALRATO.questionnaireCallbackListener = questionnaireCallbackListener;
		Intent intent = new Intent();
		// TextUtils.isEmpty is true for both null and "", so either one falls back to the
		// configured questionnaire url.
		intent.putExtra("url",TextUtils.isEmpty(url)? SdkGlobals.questionnaireUrl:url);
		intent.setClass(context, QuestionnaireActivity.class);
		context.startActivity(intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SdkUtils.logSdk("onActivityResult");
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
		}
		// Google sign-in and Facebook results are handled in test mode as well.
		GoogleSignInUtils.onActivityResult(activity, requestCode, resultCode, data);
		FacebookHelper.handleActivityResult(activity, requestCode, resultCode, data);
	}

	public static void switchAccount(final Context context) {
		SdkUtils.logSdk("觸發切換賬號");
		// Without a registered user listener nothing happens, not even the test-mode reset.
		if (userlistenerinfo == null) return;
		if (SdkUtils.isTestMode()) {
			Dalsabex.reset();
		} else {
			SdkUtils.resetPayState("");
			// Clearing autoLogin here means the next login() opens LoginActivity with
			// "isautologin" set to false.
			SdkGlobals.isOnline = false;
			SdkGlobals.autoLogin = false;
			userlistenerinfo.onLogout("logout");
			FloatWindowManager.hideFloatView();
			DialogManager.dismissAll();
			TimeLimitManager.cancelHeartbeat();
			SdkUtils.onUserEvent(mContext, "switchuser");
		}
	}

	public static void exit(final Activity activity, ExitListener mExitListener) {
		SdkUtils.logSdk("---exit--");
		// Stored before the branch so handler messages 20 and 11 reach this listener in either
		// mode.
		VALRATO.mExitListener = mExitListener;
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(activity).setExitListener(activity, VALRATO.mExitListener);
		} else {
			// Runs on the UI thread because either branch may show UI.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(SdkGlobals.exitUrl)) {
						DialogManager.showExitDialog(SdkGlobals.exitUrl);
					} else {
						// LogoutHelper gets the shared handler, so any message 20 or 11 it sends
						// reaches the stored exit listener.
						LogoutHelper.logout(activity, handler);
					}
				}
			});
		}
	}

	public static void setUserListener(UserApiListenerInfo listenerInfo) {
		userlistenerinfo = listenerInfo;
	}

	/**
	 * Repeated fast calls are dropped, and initToken must already be set by initialization. The
	 * work runs 500 ms later, and the listener is stored only then.
	 */
	public static void login(final Activity context, final ApiListenerInfo listener) {
		SdkUtils.logSdk("sdk login");
		if (SdkUtils.isFastClick())return;
		if (SdkGlobals.initToken == null || TextUtils.isEmpty(SdkGlobals.initToken)) {
			new ToastHelper(context).showToast("請先初始化SDK！", true);
			return;
		}
		// A Handler with no arguments uses the calling thread's looper, so login must be called
		// from a thread that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					apiListenerInfo = listener;
					if (SdkUtils.isTestMode()) {
						Dalsabex.getInstance(context).login(context, listener);
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						// Passes the current autoLogin flag to LoginActivity; switchAccount clears
						// it.
						if (SdkGlobals.autoLogin){
							intent.putExtra("isautologin",true);
						}else {
							intent.putExtra("isautologin",false);
						}
						context.startActivity(intent);
					}
				} catch (Exception e) {}
			}
		},500);

	}

	/**
	 * Re-runs initialisation with the context and listener saved by initInterface; before that
	 * call both are null.
	 */
	public static void init() {
		try {
			new InitData(mContext, SdkUtils.getChannel(mContext), initlistener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * appId is stored as SdkGlobals.appId, which payment() later writes into the order.
	 */
	public static void initInterface(final Context context, int appId, String channelId, InitListener listener) {
		try {
			new FloatWindowManager(context);
			new DialogManager(context);
			mContext = context;
			initlistener = listener;
			// payment() copies this appId into every order.
			SdkGlobals.appId = appId;
			SdkGlobals.channelId = channelId;
			// The "open" event is reported in both modes.
			SdkUtils.onUserEvent(mContext, "open");
			if (SdkUtils.isTestMode()) {
				Dalsabex.getInstance(context).init(context, listener);
			} else {
				new InitData(context, SdkUtils.getChannel(context), listener);
			}
		} catch (Exception e) {
			// An exception here is only printed; this method gives the listener no callback of its
			// own.
			e.printStackTrace();
		}

	}
	public static 	QuestionnaireCallbackListener questionnaireCallbackListener;
	/**
	 * Runs the Play in-app review flow: request a ReviewInfo, launch it on the activity, then
	 * report to the listener.
	 */
	public static void showGoogleReview(ReviewListener reviewListener,Context context, Activity activity) {
		try {
			final ReviewManager reviewManager = ReviewManagerFactory.create(context);
			Task<ReviewInfo> request = reviewManager.requestReviewFlow();
			request.addOnCompleteListener(task -> {
				launchReview(reviewManager,activity,reviewListener,task);
			});
		} catch (Exception e) {
			// Only failures thrown while creating or requesting are logged here; a failed request
			// task is reported by launchReview instead.
			Log.e("hwfxsdk",e.getMessage());
		}
	}

	private static void launchReview(ReviewManager reviewManager,Activity activity,ReviewListener reviewListener, Task<ReviewInfo> task) {
		if(task.isSuccessful()) {
			ReviewInfo reviewInfo = task.getResult();
			// The launch task's completion does not show whether a review was actually left.
			Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
			flow.addOnCompleteListener(task2 -> {
				notifyReviewSuccess(reviewListener,task2);
			});
		}else {
			// There was some problem, log or handle the error code.
			Exception exception = task.getException();
			// The failed request's exception message is what the listener receives.
			reviewListener.failed(exception.getMessage());
		}
	}

	private static void notifyReviewSuccess(ReviewListener reviewListener,Task<Void> task) {
		// The task's result is not read, so any completed launch is reported as "success".
		reviewListener.success("success");
	}

	public static void accountBind() {
		// Account binding goes through the floating window's user centre.
		FloatWindowManager.openUserCenter();
	}

	public static void payment(final Activity activity, PaymentInfo paymentInfo, final ApiListenerInfo apiListenerInfo) {
		if (SdkUtils.isFastClick())return;
		{
			try {
				// The game's appid and agent are replaced with the SDK's own values.
				paymentInfo.setAppid(SdkGlobals.appId);
				paymentInfo.setAgent(SdkUtils.getChannel(activity));
				// Stored so handler messages 1, 200 and 201 reach this listener.
				VALRATO.apiListenerInfo = apiListenerInfo;
				if (SdkUtils.isTestMode()) {
					Dalsabex.getInstance(activity).pay(activity, paymentInfo, apiListenerInfo);
				} else {
					PayFlow.startPay(activity, paymentInfo, apiListenerInfo);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Only logs.
	 */
	public static void applicationInit(Context context) {
		SdkUtils.logSdk("applicationInit");

	}
	private static void checkPay(final String fromtype) {
		// With no last user id, no query is sent and no counter moves.
		if(!TextUtils.isEmpty(SdkGlobals.lastUserId)){
			SdkApiClient.getInstance().queryOrder(mContext, SdkGlobals.lastUserId, "", new ResponseCallback() {
				@Override
				public void onResponse(String responseData) {
					// Counters move only for non-null responses, so a failed request leaves them
					// unchanged.
					if (responseData == null) return;
					if(fromtype.equals("onResume")){
						checkPay_num +=1;
					}
					if(fromtype.equals("setExtData")){
						RoleinfocheckPay_num +=1;
					}
					try {
						DeviceInfo2 payInfo = (DeviceInfo2) ResponseParser.parsePayInfo(responseData);
						//判断是否是支付单
						if (TextUtils.equals(payInfo.getDeviceName(),"0")){
							if(!TextUtils.isEmpty(payInfo.getDeviceModel()) && payInfo.getDeviceModel().contains("alipay")){
								//支付宝支付
							}else  if(!TextUtils.isEmpty(payInfo.getDeviceModel()) && payInfo.getDeviceModel().contains("wechat")){
								//微信支付
							}
							// Each order found schedules two result queries, 8 s and 16 s later,
							// labelled with the raw response, before the pay state for the user is
							// reset.
							PayActivity.queryPayResultDelayed("VALRATO_1:" + responseData, 8000,SdkGlobals.lastUserId); // 查询 1
							PayActivity.queryPayResultDelayed("VALRATO_2:" + responseData, 16000,SdkGlobals.lastUserId); // 查询 2
							SdkUtils.resetPayState(SdkGlobals.lastUserId); // 重置状态
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Failures are not counted, so the resume poll keeps querying every 30 s until it
				// has three responses.
				@Override
				public void onFailure(int code, String errorMsg) {

				}
			});
		}

	}
	/**
	 * 提交游戏角色数据
	 *
	 * @param context
	 */
	public static void setExtData(Context context, RoleExtData roleExtData) {
		SdkUtils.logSdk("setExtData：场景" + roleExtData.getDataType() + "角色id" + roleExtData.getRoleId() + "角色名" + roleExtData.getRoleName() + "角色等级" + roleExtData.getRoleLevel() + "服务器id" + roleExtData.getServerId() + "服务器名" + roleExtData.getServerName() + "游戏币余额" + roleExtData.getBalance() + "Vip等级" + roleExtData.getVip() + "帮派" + roleExtData.getPartyName() + "创建时间" + roleExtData.getRoleCTime() + "升级时间" + roleExtData.getRoleLevelMTime() + "角色累充" + roleExtData.getCharge());
		// These reporting fields are set in both modes.
		EventReporter.serverId = roleExtData.getServerId();
		EventReporter.roleExt = roleExtData.toString();
		if (SdkUtils.isTestMode()) {
			Dalsabex.getInstance(context).submitRoleData(context, roleExtData);
		} else {
			// The role report's result is ignored.
			reportRoleData(context,roleExtData);
			if (TextUtils.equals(SdkGlobals.hFlag,"1") && !TextUtils.isEmpty(SdkGlobals.lastUserId)){
				//查询是否有支付单
				if (RoleinfocheckPay_num < 4){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							checkPay("setExtData");
						}
					},RoleinfocheckPay_time);
					RoleinfocheckPay_time = RoleinfocheckPay_time +10000;
				}else {
					RoleinfocheckPay_time = 10000;
				}
			}
			// Visitor mode starts the online heartbeat once, then clears the flag.
			if (SdkGlobals.visitorMode){//游客模式判断
				TimeLimitManager.startHeartbeat();
				SdkGlobals.visitorMode= false;
			}
			// The "login" ad event fires at most once per day. It fires if no LoginTime is cached
			// or the cached time is on a different day, and then the current time is saved. A
			// second server entry on the same day logs nothing.
			if (roleExtData.getDataType()==RoleExtData.TYPE_ENTERSERVER){
				SdkUtils.logSdk("LoginTime is null？："+TextUtils.isEmpty(SdkUtils.getCachedString(context,"LoginTime","LoginTime")));
				SdkUtils.logSdk("LoginTime is isSameData？："+!SdkUtils.isSameDayTimestamp(System.currentTimeMillis()+"",SdkUtils.getCachedString(context,"LoginTime","LoginTime")));
				if(TextUtils.isEmpty(SdkUtils.getCachedString(context,"LoginTime","LoginTime"))|| !SdkUtils.isSameDayTimestamp(System.currentTimeMillis()+"",SdkUtils.getCachedString(context,"LoginTime","LoginTime"))){
					SdkUtils.logAdEvent(context,"login",null);
					SdkUtils.saveCachedString(context,"LoginTime","LoginTime",System.currentTimeMillis()+"");
				}
			}
		}
	}
	private static void reportRoleData(Context context,RoleExtData roleExtData){
		// Response, failure and any exception thrown are all ignored.
		try {
			SdkApiClient.getInstance().reportRoleData(context, roleExtData, new ResponseCallback() {
				@Override
				public void onResponse(String responseData) {

				}

				@Override
				public void onFailure(int code, String errorMsg) {

				}
			});
		} catch (Exception e) {

		}
	}
	/**
	 * 获取系统账号的生日
	 */
	public static String getBirthday() {
		return SdkGlobals.birthday;
	}
	/**
	 * 获取游戏配置渠道ID
	 */
	public static String getGameChannelID(Activity activity) {
		return AgreementLinks.gameChannelId;
	}

	/**
	 *  给游戏提供当前生效的链接的接口
	 */
	public static String getGameurl(Activity activity) {
		return SdkUtils.getGameUrl(activity);
	}


	public static String getAppsFlyerUID(Context context) {
		String appsFlyerUID = "";
		// Uses the id cached by AppsFlyerHelper when there is one, otherwise asks AppsFlyerLib
		// directly.
		if (!TextUtils.isEmpty(AppsFlyerHelper.appsFlyerUid)) {
			appsFlyerUID = AppsFlyerHelper.appsFlyerUid;
		} else {
			appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
		}
		return appsFlyerUID;
	}

	public static void logEvent(Context context, String event_name, HashMap<String, Object> map) {
		Log.i("logEvent", "valrato_logEvent1：" + event_name + ":" + map);
		// Every event is recorded through onUserEvent first.
		SdkUtils.onUserEvent(context,event_name);
		switch (event_name) {
			case "cgame":
			case "lgame":
				break;
			case "loading":
				break;
			case "server":
				break;
			case "crole":
				break;
			default:
               // Only names other than cgame, lgame, loading, server and crole are also sent as ad
               // events; for example, "crole" stops here and "purchase" goes on.
               SdkUtils.logAdEvent(context,event_name,map);
				break;
		}
		Log.i("logEvent", "valrato_logEvent2：" + event_name + ":" + map);
	}


}
