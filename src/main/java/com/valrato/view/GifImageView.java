/*
 * Shows a drawable resource in an ImageView and starts it if it is animatable. On API 28 and
 * later, ImageDecoder decodes the resource and can return an animated drawable. On earlier
 * releases, or after a decode IOException, the plain resource drawable is used instead.
 * stopAnimation halts whatever animatable drawable is current.
 */
package com.valrato.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/***
 * 播放 gif 资源的 ImageView（API 28 起用 ImageDecoder 解出动画，之前显示首帧）
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        Drawable drawable = null;
        // ImageDecoder exists only from API 28 (P), so older devices go straight to the fallback
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (drawable == null) {
            drawable = getResources().getDrawable(resId);
        }
        setImageDrawable(drawable);
        // Only an animatable result is started; a static drawable is shown as it is.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stopAnimation() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
