/*
 * Puts a floating icon on the activity's decor view that opens the user centre in a side window
 * when tapped. The context must be an Activity, because show, hide and destroy cast it to post
 * work to the UI thread and to reach the window. show attaches the icon once and afterwards only
 * changes its visibility; after destroy, a later show attaches it again. Subclasses change what a
 * tap does by overriding onBallClick.
 */
package com.valrato.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrato.utils.DialogManager;

import app.config.SdkGlobals;

/***
 * 悬浮球（df 渠道）：加在 Activity 的 DecorView 上的 valrato_float_logo 图标，点击打开侧边用户中心
 */
public class FloatView {
    protected Context context;
    private ImageView ballView;

    public FloatView(Context context) {
        this.context = context;
        ballView = new ImageView(context);
        ballView.setImageResource(SdkGlobals.getResId(context, "valrato_float_logo", "drawable"));
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBallClick();
            }
        });
    }

    protected void onBallClick() {
        openUserCenter(SdkGlobals.userCenterUrl, null);
    }

    public void show() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The parent check stops a second show from adding the same view again, which
                // Android rejects with an exception.
                if (ballView.getParent() == null) {
                    // 48 dp converted to pixels: at density 3.0 this gives 144 px, and the cast
                    // truncates any fraction.
                    int size = (int) (48 * context.getResources().getDisplayMetrics().density);
                    ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(ballView,
                            new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
                }
                ballView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hide() {
        onMain(new Runnable() {
            @Override
            public void run() {
                ballView.setVisibility(View.GONE);
            }
        });
    }

    public void destroy() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (ballView.getParent() != null) {
                    ((ViewGroup) ballView.getParent()).removeView(ballView);
                }
            }
        });
    }

    /** 视图操作放到主线程：网页的 JsInterface 调用来自 WebView 的桥线程 */
    private void onMain(Runnable work) {
        ((Activity) context).runOnUiThread(work);
    }

    /**
     * 在侧边窗口打开用户中心 url，params 非空时拼在 url 后
     */
    public void openUserCenter(String url, String params) {
        // With url "a" and params "?x=1" the window opens "a?x=1"; null or empty params leave the
        // url unchanged.
        DialogManager.showSingleFloatingWindow(context, TextUtils.isEmpty(params) ? url : url + params);
    }
}
