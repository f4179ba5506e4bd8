/*
 * Fades a view in or out with an AlphaAnimation: showing makes the view visible before the fade
 * starts, while hiding sets it to GONE only once the fade has ended.
 */
package com.valrato.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 描述：动画的工具类
 */

public class AnimationUtils {
    
    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }
    
    /**
     * 实现View的显示和隐藏
     *
     * @param view     对应需要显示或者隐藏的View
     * @param state    当前View是显示还是隐藏的状态 STATE_SHOW 显示, STATE_HIDDEN 隐藏
     * @param duration 动画执行时长
     */
    public static void animate(final View view, AnimationState state, long duration) {
        // With a null state neither branch runs, so alpha goes from 0 to 0 and the view is not
        // made GONE afterwards.
        float fromAlpha = 0f;
        float toAlpha = 0f;
        if (state == AnimationState.STATE_SHOW) {
            //就是要显示,从0开始到1表示完全不透明,
            fromAlpha = 0;
            toAlpha = 1;
            view.setVisibility(View.VISIBLE);
        } else if (state == AnimationState.STATE_HIDDEN) {
            //就是要完全透明,从1到0
            fromAlpha = 1;
            toAlpha = 0;
        }
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        //动画的期间
        animation.setDuration(duration);
        //动画停留在动画结束的位置
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing removes the held end alpha, so a shown view stays at full opacity and a
                // hidden one relies on GONE to stay out of sight.
                view.clearAnimation();
                if (state == AnimationState.STATE_HIDDEN) view.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        animation.start();
    }
}
