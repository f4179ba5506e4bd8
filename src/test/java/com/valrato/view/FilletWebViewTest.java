/*
 * Checks with native graphics that a FilletWebView scrolled two million pixels down still draws
 * the part of the page in view, and leaves its rounded corners transparent.
 */
package com.valrato.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilletWebViewTest {

    /** Far down a long page the view still draws its visible part, corners rounded. */
    @Test
    public void drawsFarDownALongPage() {
        // onDraw paints red over the whole clip instead of loading a page, so every pixel the
        // view's clipping keeps shows red.
        FilletWebView web = new FilletWebView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onDraw(Canvas canvas) {              // the page: red over what is visible
                canvas.drawColor(Color.RED);
            }
        };
        web.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        web.layout(0, 0, 720, 1280);
        // With a scroll this far, the content and the clip have to be placed at scrollY and not at
        // the view's top.
        web.scrollTo(0, 2000000);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.translate(0, -2000000);                          // as the parent draws a scrolled child
        web.draw(canvas);
        assertEquals(Color.RED, screen.getPixel(360, 640));
        // The bitmap starts as all zero; corner pixels that stay 0 show the rounding clipped them
        // off.
        assertEquals(0, screen.getPixel(0, 0));
        assertEquals(0, screen.getPixel(719, 1279));
    }
}
