package ru.renritec.rutubeplayer.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the url in the system's browser (a new task, as the context may be the application's).
 */
fun openUrl(url: String, context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
