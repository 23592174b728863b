package com.norrenor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class with various functions
 */
public class Functions {
    /**
     * Shared by startNanos and logNanos for all callers. logNanos moves it forward, so each call
     * measures from the previous one.
     */
    private static long LastNanos = System.nanoTime();

    /**
     * Always returns true, so every log call in this class writes output.
     */
    public static boolean isDebug() {
        return true;
    }

    /**
     * if debug is true, show log
     *
     * @param tag tag
     * @param message message
     */
    public static void log(String tag, String message){
        if (isDebug()) Log.w(tag, message);
    }

    /**
     * if debug is true, show log
     *
     * @param message message
     */
    public static void log(String message) {
        log("NorreNor", message);
    }

    /**
     * if debug is true show log - print stack trace
     *
     * @param e exception
     */
    public static void log(Exception e) {
        if (isDebug()) e.printStackTrace();
    }

    /**
     * показывает Toast с текстом
     */
    public static void showLongToast(final Context ctx, final String text)
    {
        // Posting to the main looper lets callers on background threads show the toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * показывает Toast с текстом
     */
    public static void showLongToast(Context context, int res)
    {
        // Unlike the String overload, this runs on the calling thread, which therefore needs a
        // looper.
        Toast.makeText(context, context.getString(res), Toast.LENGTH_LONG).show();
    }

    /**
     * показывает Toast с текстом
     */
    public static void showShortToast(final Context ctx, final String text) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShortToast(Context context, int res)
    {
        Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT).show();
    }

    public static void NotImplemented(Context context)
    {
        showShortToast(context, "Not implemented");
    }

    /**
     * show simple alert with text and an "Ok" button
     *
     * @param context context
     * @param message message
     */
    public static void showAlert(Context context, String message)
    {
        // A null title gives a dialog with no title.
        showAlert(context, null, message, "Ok");
    }

    /**
     * show simple alert with text
     *
     * @param context        context
     * @param titleResId     resource id
     * @param messageResId   resource id
     * @param buttonTitleResId resource id
     */
    public static void showAlert(Context context, int titleResId, int messageResId, int buttonTitleResId)
    {
        // Each id must be a string resource, otherwise getString throws.
        showAlert(context,
                context.getString(titleResId),
                context.getString(messageResId),
                context.getString(buttonTitleResId));
    }

    public static void showAlert(Context context, String title, String message, String ok)
    {
        // The context must be able to host a window, for example an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,  int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * If we want to test some function, we use this
     */
    public static void startNanos()
    {
        LastNanos = System.nanoTime();
    }

    /**
     * stop testing and show elapsed time
     *
     * @param s - String for print
     */
    public static void logNanos(String s)
    {
        long current_time = System.nanoTime();
        long dt = current_time - LastNanos;
        // Dividing nanoseconds by 1000 gives microseconds. For example 2,500,000 ns gives 2500,
        // printed as "2 millis 500 micros".
        long micros = dt / 1000;

        String elapsed = micros >= 1000 ? (micros / 1000) + " millis " : "";
        elapsed += (micros % 1000) + " micros";
        Functions.log(s + "; nanos = " + elapsed);

        // Resetting here makes consecutive calls each report the time since the previous call.
        LastNanos = current_time;
    }

    /**
     * if condition is false, throw RuntimeException
     * @param cond condition
     */
    public static void Assert(boolean cond)
    {
        // Throws in every build, whatever isDebug returns.
        if (!cond)
            throw new RuntimeException("Assert");
    }

    public static void CloseKeyboard(Activity activity){
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A window token needs a focused view. With nothing focused, the keyboard is left as it
        // is.
        if (activity.getCurrentFocus() != null && imm != null)
        {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            imm.hideSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive prefix check: maker "Acme" with model "Acme X1" gives "Acme X1", and with
        // model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * посчитать MD5 от строки
     *
     * @param input строка
     * @return хешированная строка
     */
    public static String md5(final String input) {

        String md5 = "";

        try {
            // If MD5 were unavailable, the empty string would be returned.
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // A null input throws NullPointerException here, which is not caught. The bytes use
            // the platform default charset.
            digest.update(input.getBytes());

            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Each byte becomes two lowercase hex digits, high nibble first, so leading zeros
                // are kept and the result is 32 characters. For example byte 0x0A gives "0a".
                hexString.append(Integer.toHexString((aMessageDigest >> 4) & 0xF));
                hexString.append(Integer.toHexString((aMessageDigest >> 0) & 0xF));
            }

            md5 = hexString.toString();

        } catch (NoSuchAlgorithmException ignore) { }

        return md5;
    }

}
