/*
 * Holds each SDK dialog in a static field and offers show and dismiss methods for each kind. The
 * constructor must run first: it stores the application context that most show methods use. That
 * context is cast to Activity wherever work is posted with runOnUiThread. The single floating
 * window and customer service dialog use the context passed in instead. The single floating
 * window's context is saved so that dismissSingleFloatingWindow can post back to it. Each show
 * call builds a new dialog and overwrites the field without dismissing the old one. Each dismiss
 * method does nothing when its dialog is null or not showing.
 */
package com.valrato.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.config.SdkGlobals;

import com.valrato.view.CustomerServiceDialog;
import com.valrato.view.ExitDialog;
import com.valrato.view.FloatingWindow;
import com.valrato.view.LoadDialog;
import com.valrato.view.LoginActivityDialog;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.LoginSimulatorDialog;
import com.valrato.view.LoginTipDialog;
import com.valrato.view.LoginValidDialog;
import com.valrato.view.SingleFloatingWindowDialog;
import com.valrato.view.TouristInstructionsDialog;

public class DialogManager {

	/**
	 * The prefix uses a full-width colon.
	 */
	private static final String logTag = "valrato：" + DialogManager.class.getSimpleName();


	private static LoadDialog loadDialog;
	private static LoginTipDialog tipDialog;
	private static LoginSimulatorDialog simulatorDialog;
	/**
	 * appContext is set by the constructor and used by most show methods. activityContext is set
	 * only by showSingleFloatingWindow and used when dismissing that window.
	 */
	private static Context appContext, activityContext;
	private static LoginValidDialog validDialog;
	private static LoginRealnameDialog realnameDialog;
	private static LoginActivityDialog activityDialog,activityDialogCancelable;
	private static TouristInstructionsDialog touristDialog;
	public static SingleFloatingWindowDialog singleFloatingWindowDialog;
	private static ExitDialog exitDialog;
	private static CustomerServiceDialog customerServiceDialog;
	public static FloatingWindow floatingWindow;

	public DialogManager(Context context){
		appContext = context;
		// Creates a TimeLimitManager with the same context, as a side effect of constructing this
		// object.
		new TimeLimitManager(context);
	}

	public static void showLoadDialog(Context context) {
		// While a load dialog is showing, later calls return early, so this method stacks at most
		// one showing load dialog.
		if(loadDialog != null){
			if(loadDialog.isShowing()){
				return;
			}
		}
		// A null context only logs appContext, and no dialog is created.
		if(context != null){
			loadDialog = new LoadDialog(context);
			loadDialog.setCancelable(false);
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
		}else{
			SdkUtils.logSdk(""+appContext);
		}
	}

	public static void showSingleFloatingWindow(final Context context, final String url){
		// Stored before the URL check, so even a call that shows nothing changes which activity
		// dismissSingleFloatingWindow posts to.
		activityContext = context;
		if(TextUtils.isEmpty(url)){
			return;
		}
		if(context != null){
			((Activity)context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					singleFloatingWindowDialog = new SingleFloatingWindowDialog(context, 
							SdkGlobals.getResId(appContext, "valrato_MyDialog", "style"),
							url);
					singleFloatingWindowDialog.setCancelable(true);
					singleFloatingWindowDialog.setCanceledOnTouchOutside(true);
					Window window = singleFloatingWindowDialog.getWindow();
					window.setGravity(Gravity.START);
					window.setWindowAnimations(SdkGlobals.getResId(context, 
							"valrato_popwindowAnimation", "style"));
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// The window is half the screen width and full height, anchored to the start
					// edge with a transparent background.
					window.setLayout(SdkUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.MATCH_PARENT);
					singleFloatingWindowDialog.show();

				}
			});
		}else{
			Log.i(logTag, ""+context);
		}
	}

	public static void showCustomerService(final Context context, final String title, final String url, final CustomerServiceDialog.DismissCallback dismissCallback){
		if(TextUtils.isEmpty(url)){
			return;
		}
		if(context != null){
			((Activity)context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					customerServiceDialog = new CustomerServiceDialog(context, title, url, dismissCallback);
					// Titles containing "蘋果" produce a dialog that cannot be cancelled by back or
					// by an outside touch. Every other title can be dismissed either way.
					if(title.contains("蘋果")){
						customerServiceDialog.setCancelable(false);
						customerServiceDialog.setCanceledOnTouchOutside(false);
					}else{
						customerServiceDialog.setCancelable(true);
						customerServiceDialog.setCanceledOnTouchOutside(true);
					}
					customerServiceDialog.show();
				}
			});
		}else{
			Log.i(logTag, ""+context);
		}
	}

	public static void showExitDialog(String url){
		// Unlike the methods that post through runOnUiThread, this one, showRealnameDialog and
		// showLoginTip build and show the dialog on the calling thread. They must therefore be
		// called from the UI thread.
		if(appContext != null){
			exitDialog = new ExitDialog(appContext,
					SdkGlobals.getResId(appContext, "valrato_MyDialog", "style"),
					url);
			exitDialog.setCancelable(true);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.show();
		}else{
			SdkUtils.logSdk(""+appContext);
		}
	}

	public static void showRealnameDialog(String url, LoginRealnameDialog.RealnameListener realnameListener){
		if(appContext != null){
			realnameDialog = new LoginRealnameDialog(appContext, 
								SdkGlobals.getResId(appContext, "valrato_MyDialog", "style"),
								url,
								realnameListener);
			// Cannot be cancelled, so only the dialog's own logic or dismissRealnameDialog closes
			// it. The "opupauth" event is recorded each time it is shown.
			realnameDialog.setCancelable(false);
			realnameDialog.setCanceledOnTouchOutside(false);
			realnameDialog.show();
			SdkUtils.onUserEvent(appContext, "opupauth");
		}else{
			SdkUtils.logSdk(""+appContext);
		}
	}

    public static void showLoginTip(String userName, LoginTipDialog.TipListener tipListener){
        if(appContext != null){
            tipDialog= new LoginTipDialog(appContext,userName, tipListener);
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(false);
            Window dlgWindow = tipDialog.getWindow();
            WindowManager.LayoutParams lp = dlgWindow.getAttributes();
            // Anchored to the top of the screen and pushed down by 50 pixels. Back cancels it, but
            // an outside touch does not.
            lp.y = 50;
            dlgWindow.setAttributes(lp);
            dlgWindow.setGravity(Gravity.TOP);
            tipDialog.show();
        }else{
            SdkUtils.logSdk(""+appContext);
        }
    }

	public static void showTouristInstructions(final String url, final boolean cancelable, final TouristInstructionsDialog.ShutListener shutListener){
		if(TextUtils.isEmpty(url)){
			return;
		}
		if(appContext != null){
			((Activity)appContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					touristDialog = new TouristInstructionsDialog(appContext,
											SdkGlobals.getResId(appContext, "valrato_MyDialog", "style"),
											url,
											shutListener);
					// One flag sets both back-press and outside-touch cancellation. The
					// "popup_authtip" event is recorded after show.
					touristDialog.setCancelable(cancelable);
					touristDialog.setCanceledOnTouchOutside(cancelable);
					touristDialog.show();
					SdkUtils.onUserEvent(appContext, "popup_authtip");
				}
			});
		}else{
			SdkUtils.logSdk(""+appContext);
		}
	}

	public static void showFloatingWindow(final String url){
		if(TextUtils.isEmpty(url)){
			return;
		}
		if(appContext != null){
			((Activity)appContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					floatingWindow = new FloatingWindow(appContext,
											SdkGlobals.getResId(appContext, "valrato_MyDialog", "style"),
											url);
					floatingWindow.setCancelable(true);
					floatingWindow.setCanceledOnTouchOutside(true);
					floatingWindow.show();
				}
			});
		}else{
			SdkUtils.logSdk(""+appContext);
		}
	}

	public static void showLoginActivityDialog(final String url) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		if (appContext != null) {
			((Activity) appContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activityDialog = new LoginActivityDialog(appContext, SdkGlobals.getResId(appContext,
							"valrato_MyDialog", "style"), url);
					// A URL containing "push_new_type=4" gives a dialog that cannot be cancelled.
					// Every other URL gives a dismissable one.
					if(url.contains("push_new_type=4")){
						activityDialog.setCancelable(false);
						activityDialog.setCanceledOnTouchOutside(false);
					}else{
						activityDialog.setCancelable(true);
						activityDialog.setCanceledOnTouchOutside(true);
					}
					activityDialog.show();
				}
			});
		} else {
			SdkUtils.logSdk(""+appContext);
		}
	}

	/**
	 * Keeps its own field, separate from showLoginActivityDialog, so each of the two can be
	 * dismissed on its own.
	 */
	public static void showCancelableLoginActivityDialog(final String url) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		if (appContext != null) {
			((Activity) appContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activityDialogCancelable = new LoginActivityDialog(appContext, SdkGlobals.getResId(appContext,
							"valrato_MyDialog", "style"), url);
					activityDialogCancelable.setCancelable(true);
					activityDialogCancelable.setCanceledOnTouchOutside(true);
					activityDialogCancelable.show();
				}
			});
		} else {
			SdkUtils.logSdk(""+appContext);
		}
	}

	/**
	 * 关闭客服窗口
	 */
	public static void dismissCustomerService() {
		if (customerServiceDialog != null) {
			if (customerServiceDialog.isShowing()) {
				customerServiceDialog.dismiss();
			}
		}
	}

	/**
	 * 退出
	 */
	public static void dismissExitDialog() {
		if (exitDialog != null) {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
	}

	public static void dismissFloatingWindow(){
		if(floatingWindow != null){
			if(floatingWindow.isShowing()){
				floatingWindow.dismiss();
			}
		}
	}

	public static void dismissLoadDialog(){
		if(loadDialog != null){
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
		}
	}

	public static void dismissLoginActivityDialog(){
		if(activityDialog != null){
			if(activityDialog.isShowing()){
				activityDialog.dismiss();
			}
		}
	}

	public static void dismissCancelableLoginActivityDialog(){
		if(activityDialogCancelable != null){
			if(activityDialogCancelable.isShowing()){
				activityDialogCancelable.dismiss();
			}
		}
	}

	public static void dismissLoginTip(){
		if(tipDialog != null){
			if(tipDialog.isShowing()){
				tipDialog.dismiss();
			}
		}
	}

	public static void dismissRealnameDialog(){
		if(realnameDialog != null){
			if(realnameDialog.isShowing()){
				realnameDialog.dismiss();
			}
		}
	}

	/**
	 * Dismisses ten dialogs in turn. The load dialog and the customer service dialog are not among
	 * them and need their own dismiss calls.
	 */
	public static void dismissAll(){
		dismissLoginTip();
		dismissSimulatorDialog();
		dismissValidDialog();
		dismissRealnameDialog();
		dismissTouristInstructions();
		dismissLoginActivityDialog();
		dismissCancelableLoginActivityDialog();
		dismissExitDialog();
		dismissSingleFloatingWindow();
		dismissFloatingWindow();
	}

	public static void dismissSimulatorDialog(){
		if(simulatorDialog != null){
			if(simulatorDialog.isShowing()){
				simulatorDialog.dismiss();
			}
		}
	}

	public static void dismissSingleFloatingWindow(){

		if (singleFloatingWindowDialog != null) {
			if (singleFloatingWindowDialog.isShowing()) {
				((Activity) activityContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						singleFloatingWindowDialog.dismiss();
					}
				});
			}
		}
	}

	public static void dismissTouristInstructions(){
		if(touristDialog != null){
			if(touristDialog.isShowing()){
				touristDialog.dismiss();
			}
		}
	}

	public static void dismissValidDialog(){
		if(validDialog != null){
			if(validDialog.isShowing()){
				validDialog.dismiss();
			}
		}
	}

	public static boolean isSingleFloatingWindowShowing() {
		if(singleFloatingWindowDialog != null){
			return singleFloatingWindowDialog.isShowing();
		}else{
			return false;
		}
	}
}
