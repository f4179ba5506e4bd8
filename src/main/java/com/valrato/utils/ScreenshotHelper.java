/*
 * Renders a WebView into a bitmap and saves it as a JPEG in the shared Pictures directory. When
 * the media scan finishes, it shows a toast on the main thread chosen by a message code.
 * captureWebView must run first, because it stores the activity in appContext, which the handler
 * needs for toasts and launches; without it, messages are dropped. Code 1 also opens another app's
 * launcher screen one second after its toast.
 */
package com.valrato.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {

    /**
     * Holds the last activity passed to captureWebView for as long as the class stays loaded.
     */
    private static Context appContext = null;

    /**
     * Bound to the main looper, so toasts and the launch run on the UI thread whichever thread
     * sends the message.
     */
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (appContext != null) {
                switch (msg.what) {
                    case 0:
                        ToastHelper toastHelper = new ToastHelper(appContext);
                        toastHelper.showToast("游客账号已截图保存到相册", false);
                        break;
                    case 1:
                        new ToastHelper(appContext).showToast("微信公众号二维码已截图，请前往微信扫一扫使用", false);

                        // Created inside handleMessage on the main thread, so this Handler also
                        // posts to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openWeChat();
                            }
                        }, 1000);
                        break;
                }
            }
        }
    };

    static Bitmap captureWebView(Activity activity, WebView webView) {

        appContext = activity;
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Picture snapShot = webView.capturePicture();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 3000 picture needs about 13 MB.
        Bitmap bmp = Bitmap.createBitmap(
                snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        canvas.save();
        canvas.restore();
        webView.destroyDrawingCache();
        return bmp;
    }

    static public void saveScreenshot(final Activity activity, final Bitmap mBitmap, final int what) {
        File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level.
        if (!destDir.exists()) {
            destDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        final File fileTemp = new File(destDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(fileTemp);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // length() is 0 when the file was not created or nothing was written, so a failed save
        // skips the scan and the toast.
        if (fileTemp.length() > 0) {
            // The scan starts on a new thread, and what is passed to the handler unchanged when
            // MediaFileScanner reports completion.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new MediaFileScanner(activity, fileTemp, new MediaFileScanner.ScanCallback() {
                        @Override
                        public void onScanFinished() {
                            messageHandler.sendEmptyMessage(what);
                        }
                    });
                }
            }).start();
        }
    }

    private static void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the named package's launcher activity; if it is not installed,
            // ActivityNotFoundException is caught and a toast is shown instead.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper toastHelper = new ToastHelper(appContext);
            toastHelper.showToast("检查到您手机没有安装微信，请安装后使用该功能", false);
        }
    }
}
