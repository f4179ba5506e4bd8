/*
 * Manages one floating view, whose kind is chosen by the prefix of SdkGlobals.floatType: "df"
 * selects FloatView and "hf" selects FloatView2. The constructor stores the context in a static
 * field, and initFloatView creates the selected view once, so both must run before show, hide or
 * open have anything to act on. initFloatView also sets floatType to "df" when it is empty. The
 * other methods call startsWith on floatType directly, so they need it to be non-null.
 * destroyFloatView clears the field so that a later initFloatView builds a new view.
 */
package com.valrato.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.config.SdkGlobals;

import com.valrato.view.FloatView;
import com.valrato.view.FloatView2;

public class FloatWindowManager {
	private static Context context;
	private static FloatView floatView;
	private static FloatView2 floatView2;
	public FloatWindowManager(Context context){
		this.context = context;
	}
	
	/**
	 * 初始化悬浮窗
	 */
	public static void initFloatView() {
		if(TextUtils.isEmpty(SdkGlobals.floatType)){
			SdkGlobals.floatType = "df";
		}
		if(SdkGlobals.floatType.startsWith("df")){
			 // Creates the view only when none exists yet and the context is set, so repeated
			 // calls keep the same instance.
			 if(floatView == null && context != null){
				 floatView = new FloatView(context);
			 }
		}else if(SdkGlobals.floatType.startsWith("hf")){
			 if(floatView2 == null && context != null){
				 floatView2 = new FloatView2(context);
			 }
		}
		
	}

	public static void openUserCenter(){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(SdkGlobals.floatType.startsWith("df")){
					if(floatView != null){
						floatView.openUserCenter(SdkGlobals.userCenterUrl, null);
					}
				}else if(SdkGlobals.floatType.startsWith("hf")){
					if(floatView2 != null){
						floatView2.openUserCenter(SdkGlobals.userCenterUrl);
					}
				}
			}
		});
	}
	
	/**
	 * 隐藏悬浮窗
	 */
	public static void hideFloatView() {
		if(SdkGlobals.floatType.startsWith("df")){
			if(floatView != null){
				floatView.hide();
			}
		}else if(SdkGlobals.floatType.startsWith("hf")){
			if(floatView2 != null){
				floatView2.hide();
			}
		}
	}
	
	/**
	 * 显示悬浮窗
	 */
	public static void showFloatView() {
		// The view is shown only when isFloat is "1", isOnline is true and the single floating
		// window is not showing.
		if(!SdkGlobals.isFloat.equals("1")){
			return;
		}
		if(!SdkGlobals.isOnline){
			return;
		}
		//singleFloatingWindowDialog
		if(DialogManager.isSingleFloatingWindowShowing()){
			return ;
		}
		if(SdkGlobals.floatType.startsWith("df")){
			if(floatView != null){
				floatView.show();
			}
		}else if(SdkGlobals.floatType.startsWith("hf")){
			if(floatView2 != null){
				floatView2.show();
			}
				
		}
	}
	
	/**
	 * 销毁悬浮窗
	 */
	public static void destroyFloatView() {
		if(SdkGlobals.floatType.startsWith("df")){
			if(floatView != null){
				floatView.destroy();
			}
			// Cleared even when it was already null, so that the next initFloatView creates the
			// view again.
			floatView = null;
		}else if(SdkGlobals.floatType.startsWith("hf")){
			if(floatView2 != null){
				floatView2.destroy();
			}
			floatView2 = null;
		}
	}
	
}
