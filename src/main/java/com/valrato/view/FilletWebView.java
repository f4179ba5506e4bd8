/*
 * Provides a WebView that draws its visible area with rounded corners, either all four or only the
 * top two. Each draw renders the view into an off-screen bitmap the size of the visible area,
 * erases the corner regions with a DST_OUT mask paint, and then copies the bitmap onto the real
 * canvas at the current scroll offset. The size comes from onMeasure, and the radius comes from a
 * dimension resource that setRadius can override.
 */
package com.valrato.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.config.SdkGlobals;

public class  FilletWebView extends WebView{
  // 圆角半径
  private float radius;
  // 控件宽高
  private int width, height;
  private int scrollX, scrollY;
  /**
   * When true, only the top corners are erased and the bottom corners stay square.
   */
  private boolean topRound = false;
  // 用于画圆角的画笔
  private Paint maskPaint;
  // 绘制缓冲位图所使用的画笔
  private Paint layerPaint;

  public FilletWebView(Context context) {
    super(context);
    try{
      init(context);
    }catch (Exception e){
    }

  }

  public void setIsTopRound(boolean isTopRound) {
    this.topRound = isTopRound;
  }
  public FilletWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    try{
      init(context);
    }catch (Exception e){
    }
  }

  public FilletWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    try{
      init(context);
    }catch (Exception e){
    }
  }

  private void init(Context context) {
    radius = getResources().getDimension(SdkGlobals.getResId(context, "valrato_web_radius", "dimen"));
    maskPaint = new Paint();
    // Under DST_OUT only the mask's alpha matters, and opaque black fully clears the pixels that
    // the corner paths cover.
    maskPaint.setColor(0xff000000);
    maskPaint.setAntiAlias(true);
    // 设置混合模式
    maskPaint.setXfermode(
            new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    layerPaint = new Paint();
    layerPaint.setXfermode(null);
  }

  /**
   * Each corner path encloses the region between the square corner and a quarter arc of radius
   * radius, offset by the scroll position because the bitmap canvas is translated by the negative
   * scroll.
   */
  private void drawBottomLeftCorner(Canvas canvas) {
    Path path = new Path();
    path.moveTo(scrollX, scrollY + height - radius);
    path.lineTo(scrollX, scrollY + height);
    path.lineTo(scrollX + radius, scrollY + height);
    path.arcTo(new RectF(
                    scrollX,
                    scrollY + height - 2 * radius,
                    scrollX + 2 * radius,
                    scrollY + height
            ),
            90, 90);
    path.close();
    canvas.drawPath(path, maskPaint);
  }


  private void drawTopLeftCorner(Canvas canvas) {
    Path path = new Path();
    path.moveTo(scrollX, radius);
    path.lineTo(scrollX, scrollY);
    path.lineTo(radius, scrollY);
    path.arcTo(new RectF(
                    scrollX,
                    scrollY,
                    scrollX + 2 * radius,
                    scrollY + 2 * radius
            ),
            -90, -90);
    path.close();
    canvas.drawPath(path, maskPaint);
  }

  private void drawBottomRightCorner(Canvas canvas) {
    Path path = new Path();
    // With width 300, height 200, radius 10 and no scroll, the path runs from (290,200) to
    // (300,200) to (300,190), then arcs through the rect (280,180)-(300,200) from 0 to 90 degrees
    // back to (290,200), which cuts out that corner.
    path.moveTo(scrollX + width - radius, scrollY + height);
    path.lineTo(scrollX + width, scrollY + height);
    path.lineTo(scrollX + width, scrollY + height - radius);
    path.arcTo(new RectF(
                    scrollX + width - 2 * radius,
                    scrollY + height - 2 * radius,
                    scrollX + width,
                    scrollY + height
            ),
            0, 90);
    path.close();
    canvas.drawPath(path, maskPaint);
  }
  private void drawTopRightCorner(Canvas canvas){
    Path path = new Path();
    path.moveTo(scrollX + width, scrollY + radius);
    path.lineTo(scrollX + width, scrollY);
    path.lineTo(scrollX + width - radius, scrollY);
    path.arcTo(new RectF(
                    scrollX + width - 2 * radius,
                    scrollY,
                    scrollX + width,
                    scrollY + 2 * radius
            ),
            -90, 90);
    path.close();
    canvas.drawPath(path,maskPaint);
  }
  @Override
  public void draw(Canvas canvas) {
    scrollX = getScrollX();
    scrollY = getScrollY();
    // 缓冲位图只取可见区域的大小
    Bitmap bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888);
    Canvas canvasView = new Canvas(bitmap);
    // Translating by the negative scroll places the visible region at the bitmap origin, because
    // super.draw paints in content coordinates.
    canvasView.translate(-scrollX, -scrollY);
    super.draw(canvasView);

    if (topRound){
      drawTopLeftCorner(canvasView);
      drawTopRightCorner(canvasView);
    }else{
      drawTopLeftCorner(canvasView);
      drawTopRightCorner(canvasView);
      drawBottomLeftCorner(canvasView);
      drawBottomRightCorner(canvasView);
    }

    // The bitmap is drawn back at the scroll offset because the real canvas is still in content
    // coordinates.
    canvas.drawBitmap(bitmap, scrollX, scrollY, layerPaint);

    bitmap.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Cached because draw reads width and height to size its bitmap and corner paths.
    width = getMeasuredWidth();
    height = getMeasuredHeight();
  }

  /**
   * Takes effect on the next draw; a radius of 0 turns off rounding.
   */
  public void setRadius(float radius) {
    this.radius = radius;
  }
}
