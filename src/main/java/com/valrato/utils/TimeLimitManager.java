/*
 * Enforces play limits after login: begin reads the server flags in SdkGlobals and either blocks
 * play, shows the login activity dialog, or starts a ten-second window check or a one-second play
 * timer. All state is static, and the constructor must run before begin or startHeartbeat, because
 * both use the stored appContext. Every block path dismisses dialogs, sends an "offline" event
 * where one is shown, and opens the instructions dialog, whose close callback logs the user out. A
 * separate heartbeat reports online status to the server on a repeating interval.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import com.valrato.sdk.SdkApiClient;
import com.valrato.view.TouristInstructionsDialog;

public class TimeLimitManager {
    private static AccountStore store;
    private static Context appContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * all three timers run their tasks on that thread.
     */
    private static final Handler heartbeatHandler=new Handler();
    private static Runnable heartbeatTask;
    private static long timeLimit =0;
    private static Handler timeHandler;
    private static Runnable timeLimitTask;
    private static final Handler windowHandler=new Handler();
    private static Runnable windowTask;
    /**
     * Seconds played, counted only by the play timer; begin never resets it, so a value set before
     * begin is compared against the limit at once.
     */
    public static long elapsedSeconds;
    /**
     * @param context:创建定时管理
     */
    TimeLimitManager(Context context) {
        appContext = context;
        // Any pending heartbeat is stopped, and visitorMode is set to true.
        cancelHeartbeat();
    }
    /**
     * Checks every 10 s whether the current time is inside the allowed window; the task reposts
     * itself only while inside, so the first check outside blocks play and ends the loop.
     */
    private static void startWindowCheck() {
        windowTask = new Runnable() {
            @Override
            public void run() {
                if (isWithinWindow(SdkGlobals.startInterval,SdkGlobals.endInterval)) {
                    SdkUtils.logSdk("-------时间内-----");
                    windowHandler.postDelayed(windowTask,10000);
                } else {
                    SdkUtils.logSdk("-------时间外-----");
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext,"offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl+"&txtType="+SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener(){
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                    cancelWindowCheck();
                }
            }
        };
        windowHandler.postDelayed(windowTask, 10 * 1000);
    }
    static boolean isWithinWindow(String startTime,String endTime) {
        // Start and end are each split into an hour and a minute by SdkUtils and parsed, and one
        // is subtracted from the end minute before the check; a non-numeric part throws
        // NumberFormatException.
        return SdkUtils.isInTimeWindow(Integer.parseInt(SdkUtils.formatHour(startTime)),Integer.parseInt(SdkUtils.formatMinute(startTime)),Integer.parseInt(SdkUtils.formatHour(endTime)),Integer.parseInt(SdkUtils.formatMinute(endTime))-1);
    }
    public static void startHeartbeat(){
        // A flag of "0" disables reporting entirely, so neither the first request nor the
        // repeating task is created.
        if(TextUtils.equals(SdkGlobals.onlineReportFlag,"0")) return;
        // One report goes out at once; both callbacks ignore the result, so failures are not
        // retried apart from the next scheduled report.
        SdkApiClient.getInstance().requestAntiOnline(appContext, new ResponseCallback() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                SdkApiClient.getInstance().requestAntiOnline(appContext, new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
                // The interval is in seconds, so "60" reposts after 60,000 ms; a non-numeric value
                // throws here and stops the loop.
                heartbeatHandler.postDelayed(heartbeatTask, Long.parseLong(SdkGlobals.onlineReportInterval) *1000);
            }
        };
        heartbeatHandler.postDelayed(heartbeatTask, Long.parseLong(SdkGlobals.onlineReportInterval) *1000);
    }
    static void begin() {
        // Pending timer and window tasks are removed first, so calling begin again does not leave
        // two loops ticking.
        cancelTimeTask();
        cancelWindowCheck();
        timeHandler = new Handler();
        store = new AccountStore(appContext);
        // txtType selects the instructions text: 4 when mode is "1", otherwise 1.
        SdkGlobals.txtType= TextUtils.equals(SdkGlobals.mode,"1")?4:1;
        // isPlay "0" means play is not allowed; any value other than "0" or "1" matches neither
        // branch and does nothing.
        if (TextUtils.equals(SdkGlobals.isPlay,"0")) {
            DialogManager.dismissAll();
            // Outside mode "1", a missing birthday skips the dialog and logs out at once.
            if(!TextUtils.equals(SdkGlobals.mode,"1")&& TextUtils.isEmpty((SdkGlobals.birthday))) {
                SdkUtils.onUserEvent(appContext,"offline");
                SdkUtils.logoutAndExit(appContext);
                return;
            }
            DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener() {
                @Override
                public void onShut(Context context) {
                    SdkUtils.onUserEvent(appContext,"offline");
                    SdkUtils.logoutAndExit(context);
                }
            });
        } else if(TextUtils.equals(SdkGlobals.isPlay,"1")){
            // The three settings are told apart by whether each equals "0": all three "0" means no
            // limit, so only the activity dialog is shown.
            if(TextUtils.equals(SdkGlobals.startInterval,"0")&& TextUtils.equals(SdkGlobals.endInterval,"0")&& TextUtils.equals(SdkGlobals.onlineTime,"0")) {
                DialogManager.showLoginActivityDialog(SdkGlobals.loginActivityUrl);
            }else if(!TextUtils.equals(SdkGlobals.startInterval,"0")&& !TextUtils.equals(SdkGlobals.endInterval,"0")&& TextUtils.equals(SdkGlobals.onlineTime,"0")){
                if(isWithinWindow(SdkGlobals.startInterval,SdkGlobals.endInterval)){
                    DialogManager.showLoginActivityDialog(SdkGlobals.loginActivityUrl);
                    startWindowCheck();
                }else {
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext, "offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener() {
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                }
            }else if(TextUtils.equals(SdkGlobals.startInterval,"0")&& TextUtils.equals(SdkGlobals.endInterval,"0")&& !TextUtils.equals(SdkGlobals.onlineTime,"0")){
                timeLimit = Integer.parseInt(SdkGlobals.onlineTime);
                if(elapsedSeconds>=timeLimit) {
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext, "offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener() {
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                }else {
                    DialogManager.showLoginActivityDialog(SdkGlobals.loginActivityUrl);
                    startTimeLimit();
                }
            } else if(!TextUtils.equals(SdkGlobals.startInterval,"0")&& !TextUtils.equals(SdkGlobals.endInterval,"0")&& !TextUtils.equals(SdkGlobals.onlineTime,"0")) {
                timeLimit = Integer.parseInt(SdkGlobals.onlineTime);
                if (isWithinWindow(SdkGlobals.startInterval, SdkGlobals.endInterval)) {
                    if (elapsedSeconds >= timeLimit) {
                        DialogManager.dismissAll();
                        SdkUtils.onUserEvent(appContext, "offline");
                        DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener() {
                            @Override
                            public void onShut(Context context) {
                                SdkUtils.logoutAndExit(context);
                            }
                        });
                    }else{
                        DialogManager.showLoginActivityDialog(SdkGlobals.loginActivityUrl);
                        startTimeLimit();
                    }
                } else {
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext, "offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=" + SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener() {
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                }
            }
        }
    }
    private static void cancelWindowCheck() {
        if (windowTask != null) {
            windowHandler.removeCallbacks(windowTask);
        }
    }
    public static void cancelHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatHandler.removeCallbacks(heartbeatTask);
        }
        // Runs even when no heartbeat was ever scheduled.
        SdkGlobals.visitorMode=true;
    }
    private static void cancelTimeTask() {
        if (timeHandler != null&&timeLimitTask!= null) {
            timeHandler.removeCallbacks(timeLimitTask);
        }
    }
    /**
     * Ticks once a second, reposting itself only at the end, so each early return stops counting
     * for the session.
     */
    private static void startTimeLimit() {
        timeLimitTask = new Runnable() {
            @Override
            public void run() {
                SdkUtils.logSdk("jishi---stop---TIMELIMIT------->"+elapsedSeconds);
                // Runs on every tick, so leaving the window blocks play even while time remains;
                // empty interval strings skip this check.
                if(!TextUtils.isEmpty(SdkGlobals.startInterval)&&!TextUtils.isEmpty(SdkGlobals.endInterval)&&!isWithinWindow(SdkGlobals.startInterval,SdkGlobals.endInterval)){
                    SdkUtils.logSdk("jishi---stop---Out of time------->"+elapsedSeconds);
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext,"offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl+"&txtType="+SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener(){
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                    return;
                }
                // For an adult birthday the timer stops without any block, and no time is counted.
                if(SdkUtils.isAdult(SdkGlobals.birthday)){
                    SdkUtils.logSdk("jishi---stop---BIRTHDAY------->"+elapsedSeconds);
                    return;
                }
                // A session with autoLogin false stops counting here.
                if(!SdkGlobals.autoLogin){//切换过账号
                    SdkUtils.logSdk("jishi---stop---switchAccount------->"+elapsedSeconds);
                    return;
                }
                elapsedSeconds++;
                SdkUtils.logSdk("jishi----time--------->"+elapsedSeconds);
                // Progress is saved every 10 ticks through store, with elapsedSeconds as the last
                // argument, so after a restart at most 9 seconds are lost.
                if(elapsedSeconds%10==0) {
                    store.saveAccount(SdkGlobals.accountInfo.get("user"),SdkGlobals.accountInfo.get("pwd"),SdkGlobals.accountInfo.get("uid"),SdkGlobals.accountInfo.get("time"),elapsedSeconds+"");
                    SdkUtils.logSdk("jishi---save---------------------------->"+store.getOnlineTime(SdkGlobals.accountInfo.get("user"),SdkGlobals.accountInfo.get("time")));
                }
                // A warning comes exactly five minutes before the limit: with timeLimit 3600 it
                // shows at 3300. It needs exact equality, so a limit under 300 or a count already
                // past that point skips it. Its close callback does nothing.
                if(elapsedSeconds==timeLimit-300){
                    SdkUtils.logSdk("jishi----5fen--------->"+elapsedSeconds);
                    DialogManager.dismissAll();
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl+"&txtType=3", true, new TouristInstructionsDialog.ShutListener() {
                        @Override
                        public void onShut(Context context) {

                        }
                    });
                }
                if(elapsedSeconds>=timeLimit) {
                    DialogManager.dismissAll();
                    SdkUtils.onUserEvent(appContext,"offline");
                    DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl+"&txtType="+SdkGlobals.txtType, false, new TouristInstructionsDialog.ShutListener(){
                        @Override
                        public void onShut(Context context) {
                            SdkUtils.logoutAndExit(context);
                        }
                    });
                    return;
                }
                timeHandler.postDelayed(timeLimitTask,1000);
            }
        };
        timeHandler.postDelayed(timeLimitTask, 1000);
    }
}
