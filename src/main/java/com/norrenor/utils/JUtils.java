/*
 * Holds static helpers for dp-to-pixel conversion, aspect-preserving Rect scaling, centring
 * bitmaps onto one canvas, checking a view's stored image url and reading the screen size.
 * Overloads without a Context use the application context from MuzApp. The fill helpers all call
 * checkZeroStart before scale.
 */
package com.norrenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norrenor.R;
import com.norrenor.application.MuzApp;

public class JUtils {

    public static void loadBitmap(Context context, String url, Callback<Bitmap> callback) {
        UtilsKt.log("load " + url);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 16 dp at density 2.75 gives 44 px.
        return (int) Math.round(dp * scale);
    }

    public static int dpToPx(float dp) {
        return dpToPx(MuzApp.getContext(), dp);
    }

    public static int dpToPx(int dp) {
        return dpToPx(MuzApp.getContext(), dp);
    }

    private static void checkZeroStart(Rect... rects) {
        for (Rect rect : rects) {
            // Rect.contains(x, y) needs left <= 0 < right and top <= 0 < bottom, so empty rects
            // and rects not covering the origin are rejected.
            if (!rect.contains(0, 0)) {
                throw new IllegalArgumentException(rect + ". Only (0;0) start allowed");
            }
        }
    }

    public static Rect fillWidth(Rect container, Rect item) {
        checkZeroStart(container, item);
        // The factor makes the width equal the container's. Container 100x200 and item 50x50 give
        // factor 2 and a 100x100 result.
        return scale(item, (double) container.width() / item.width());
    }

    public static Rect fillHeight(Rect container, Rect item) {
        checkZeroStart(container, item);
        return scale(item, (double) container.height() / item.height());
    }

    /**
     * Return bigger Rect but still in container
     */
    public static Rect fillInside(Rect container, Rect item) {
        checkZeroStart(container, item);

        Rect fillWidth = fillWidth(container, item);
        Rect fillHeight = fillHeight(container, item);
        // With container 100x200 and item 50x50, the width fit of 100x100 fits inside and is
        // returned.
        if (container.contains(fillWidth)) {
            return fillWidth;
        } else if (container.contains(fillHeight)) {
            return fillHeight;
        }
        // Reached when neither scaled rect lies within the container.
        throw new IllegalStateException("container = " + container + " item = " + item + " fillWidth = " +
                fillWidth + " fillHeight = " + fillHeight);
    }

    /**
     * Return smaller Rect but still container it
     */
    public static Rect fillOutside(Rect container, Rect item) {
        checkZeroStart(container, item);

        Rect fillWidth = fillWidth(container, item);
        Rect fillHeight = fillHeight(container, item);
        // With container 100x200 and item 50x50, the width fit of 100x100 does not cover it, but
        // the height fit at factor 4, 200x200, does.
        if (fillWidth.contains(container)) {
            return fillWidth;
        } else if (fillHeight.contains(container)) {
            return fillHeight;
        }
        throw new IllegalStateException("container = " + container + " item = " + item + " fillWidth = " +
                fillWidth + " fillHeight = " + fillHeight);
    }

    public static Rect scale(Rect r, double d) {
        // The input rect is copied and left unchanged; a factor of 1 returns the copy as is.
        Rect rect = new Rect(r);
        if (d != 1d) {
            // Adding 0.5 before the int cast rounds half up for non-negative coordinates; 25 * 1.5
            // = 37.5 becomes 38.
            rect.left = (int) (rect.left * d + 0.5);
            rect.top = (int) (rect.top * d + 0.5);
            rect.right = (int) (rect.right * d + 0.5);
            rect.bottom = (int) (rect.bottom * d + 0.5);
        }
        return rect;
    }

    public static Bitmap joinBitmaps(Bitmap... bitmaps) {
        Point point = new Point(0, 0);
        for (Bitmap bitmap : bitmaps) {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            // The canvas size is the largest width and the largest height found, even when they
            // come from different bitmaps.
            if (point.x < width || point.y < height) {
                point = new Point(Math.max(point.x, width), Math.max(point.y, height));
            }
        }
        // With no bitmaps the size stays 0x0, and Bitmap.createBitmap throws
        // IllegalArgumentException for a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (Bitmap bmp : bitmaps) {
            // Each bitmap is centred with integer division, and later bitmaps are drawn over
            // earlier ones.
            canvas.drawBitmap(bmp, (point.x - bmp.getWidth()) / 2, (point.y - bmp.getHeight()) / 2, paint);
        }
        return bitmap;
    }

    public static boolean isSameImage(View view, String newUrl) {
        Object tag = view.getTag(R.id.url);
        // A null tag and a null url count as equal, and a tag that is not a CharSequence throws
        // ClassCastException.
        return TextUtils.equals((CharSequence) tag, newUrl);
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) MuzApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // The size is read from the default display of the application context's WindowManager.
        return point.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MuzApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point.y;
    }
}
