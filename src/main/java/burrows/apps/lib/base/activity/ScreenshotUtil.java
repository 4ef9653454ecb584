/*
 * Renders a view tree into a bitmap whose longer side is scaled to 600 pixels, used as the
 * feedback screenshot. capture makes every SurfaceView drawable and turns on the drawing cache. It
 * then scales the cache, or draws the view onto a scaled canvas when there is no cache. The
 * finally block restores the cache flag and marks the SurfaceViews as not drawing.
 */
package burrows.apps.lib.base.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

final class ScreenshotUtil {

  /**
   * Walks the tree depth first and changes only SurfaceView leaves.
   */
  private static void setDrawingRecursive(View view, boolean enabled) {
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        setDrawingRecursive(viewGroup.getChildAt(i), enabled);
      }
    } else if (view instanceof SurfaceView) {
      view.setWillNotDraw(!enabled);
    }
  }

  /**
   * Generates screenshot image of the given view in the specified quality
   * including the surface view.
   * This method creates also scaled view to save bitmap memory.
   * Returns null when the view has no size or memory runs out.
   */
  public static Bitmap capture(View view, Bitmap.Config quality) {
    boolean wasDrawingCacheEnabled = view.isDrawingCacheEnabled();
    try {
      Bitmap result = null;
      try {
        setDrawingRecursive(view, true);
        if (!wasDrawingCacheEnabled) {
          view.setDrawingCacheEnabled(true);
        }
        Bitmap drawingCache = view.getDrawingCache();
        //Check if drawing cache is available
        if (drawingCache != null) {
          //Scale down the bitmap
          double height = drawingCache.getHeight();
          double width = drawingCache.getWidth();
          // Example: a 1080 by 1920 cache gives divide 600 / 1920 = 0.3125, so the result is 338
          // by 600 once 337.5 rounds up. Views smaller than 600 are scaled up.
          double divide = 600.0 / Math.max(width, height);
          Bitmap resized = Bitmap.createScaledBitmap(drawingCache,
              (int) Math.round(width * divide),
              (int) Math.round(height * divide), true);
          if (resized.getConfig() == quality) {
            return resized;
          }
          Bitmap copy = resized.copy(quality, false);
          result = copy;
          resized.recycle();
          return copy;
        } else {
          if (view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
            double height = view.getMeasuredHeight();
            double width = view.getMeasuredWidth();
            double divide = 600.0 / Math.max(width, height);
            int scaledWidth = (int) Math.round(width * divide);
            int scaledHeight = (int) Math.round(divide * height);
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, quality);
            Canvas canvas = new Canvas(bitmap);
            // The scale factors come from the rounded sizes, so the drawing fills the bitmap
            // exactly.
            canvas.scale((float) (scaledWidth / width), (float) (scaledHeight / height));
            view.draw(canvas);
            return bitmap;
          } else {
            return null;
          }
        }
      } catch (OutOfMemoryError oom) {
      }
      // Reached only after an OutOfMemoryError, and result is still null at that point.
      return result;
    } finally {
      if (!wasDrawingCacheEnabled) {
        view.setDrawingCacheEnabled(false);
      }
      setDrawingRecursive(view, false);
    }
  }
}
