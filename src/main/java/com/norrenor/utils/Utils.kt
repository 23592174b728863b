package com.norrenor.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Seeded from the negated clock so ids differ between runs; the counter wraps after 2^32 calls.
 */
private val LastId = AtomicInteger(-System.currentTimeMillis().toInt())

/**
 * @return next id, unique within this process
 */
fun NewId(): Int {
    // Atomic increment, so concurrent callers never receive the same id.
    return LastId.incrementAndGet()
}

fun Int.asColor(ctx: Context): Int = ContextCompat.getColor(ctx, this)
@JvmName("asColorOf") fun asColor(res: Int, ctx: Context): Int = res.asColor(ctx)

/**
 * execute given task in background,
 * after background task have been finished handle result in main thread
 * @param task background task
 * @param handler - return result in main thread, null if the task failed
 * @param scheduler - worker
 */
fun <T> doInBackground(task: () -> T, handler: (T?) -> Unit, scheduler: Scheduler = Schedulers.computation()) {
    // The handler cannot tell a failed task from one that returned null; both arrive as null.
    Single.fromCallable(task)
        .subscribeOn(scheduler)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { handler(it) },
            { handler(null) }
        )
}

/**
 * Log message into Logcat
 * @param message - log message
 */
fun log(message: String) {
    Log.d("NorreNorApp", message)
}
@JvmName("logThis") fun String.log() = log(this)

/**
 * assert call in main thread, otherwise throws throwable
 */
fun assertMainThread() {
    val mainLooper = Looper.getMainLooper()
    if (mainLooper.thread !== Thread.currentThread()) {
        // Thrown on any thread other than the main looper's thread.
        throw ConcurrentModificationException()
    }
}

/**
 * Share plain text through ACTION_SEND
 * @param context component used to start the activity
 * @param text text to share
 */
fun share(context: Context, text: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.type = "text/plain"
    startActivity(context, intent)
}

private fun startActivity(context: Context, intent: Intent) {
    intent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    )
    // A context that is not an Activity has no task to join, so starting an activity from it needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // Failures such as no app handling ACTION_SEND are swallowed, so the caller gets no signal.
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        // ignore failure so the application can continue
    }
}

/**
 * Returns an empty string when the list is null or no process has the given pid.
 */
fun getProcessName(pid: Int, context: Context): String {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcesses = manager.runningAppProcesses
    var processName = ""
    if (runningAppProcesses != null) {
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName
            }
        }
    }
    return processName
}

fun rectOfView(view: View): Rect {
    val locationInWindow = IntArray(2)
    // Coordinates are relative to the window, not the screen.
    view.getLocationInWindow(locationInWindow)
    return Rect(
        locationInWindow[0], locationInWindow[1],
        locationInWindow[0] + view.width, locationInWindow[1] + view.height
    )
}

fun rectOfContentView(window: Window): Rect {
    val contentView = window.findViewById<View>(android.R.id.content)
    return rectOfView(contentView)
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_GRANTED
}

/**
 * Each call adds another watcher; earlier ones stay attached. The block gets the full current text
 * on every change.
 */
inline fun EditText.onTextChanged(crossinline block: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            block(s)
        }
    })
}

fun View.showSoftKeyboard() {
    requestFocus()
    val imd = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so calling it while the keyboard is already shown can hide it.
    imd.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun dpToPx(dp: Int, dm: DisplayMetrics): Int {
    return dpToPx(dp.toFloat(), dm)
}
@JvmName("dpToPxOf") fun Int.dpToPx(dm: DisplayMetrics) = dpToPx(this, dm)
fun Int.dpToPx(context: Context) = dpToPx(this, context.resources.displayMetrics)

/**
 * convert device independent pixels to pixels on runtime.
 */
fun dpToPx(dp: Float, dm: DisplayMetrics): Int {
    // The result is truncated toward zero: 10dp at density 1.5 gives 15 px, and 1dp at density 1.5
    // gives 1 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm).toInt()
}

/**
 * Returns the receiver itself; lets a `when` statement be used as an expression
 * so the compiler checks that all cases are covered.
 */
val <T> T.exhaustive: T
    get() = this
