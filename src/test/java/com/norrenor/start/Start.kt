/*
 * Starts ApiStandIn and publishes its URL as a system property. It then runs MainScreen through
 * JUnitCore, shuts the server object down and exits with 0 or 1 after printing failures.
 * MainScreen builds MainActivity on a 360×640 dp screen in native graphics mode, so drawing
 * produces real pixels. texts walks the view tree depth-first and keeps only visible, non-blank
 * TextView contents in child order.
 */
package com.norrenor.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrenor.application.MuzModule
import com.norrenor.ui.activity.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import kotlin.system.exitProcess
import standin.api.ApiStandIn

/**
 * The program's start: runs the launcher activity in its host (Robolectric), prints the texts that
 * the main screen shows and saves a picture of it as target/main-screen.png.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val api = ApiStandIn().start()
        // Set before the activity is built inside the test, so the app can read this URL when it
        // starts.
        System.setProperty(MuzModule.API_URL_PROPERTY, api.url)
        println("API stand-in at ${api.url}")
        val result = JUnitCore.runClasses(MainScreen::class.java)
        // Shut down whether or not the test passed, before the process exits.
        api.shutdown()
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class MainScreen {
    @Test
    fun show() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first tab's data arrives from the stand-in on the main looper.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val root = activity.window.decorView
        texts(root).forEach { println(it) }
        // The size comes from the laid-out decor view; createBitmap throws if either side is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/main-screen.png")
    }

    private fun texts(view: View): List<String> = when {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so
        // scrolled-away or clipped views add nothing, nor do their children.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> listOf() // hidden, or moved off the screen
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
