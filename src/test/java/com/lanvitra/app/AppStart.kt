package com.lanvitra.app

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app under Robolectric with the backend stand-in up, signed in
 * as the seeded user, and a PNG of what it shows written to app/target/screenshots/. Not one of
 * the tests: run it with `-Dtest=AppStart`.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun start() {
        app.waitForText(app.str(R.string.username))
        screenshot("login")
        app.login()
        screenshot("dashboard")
    }

    private fun screenshot(name: String) {
        app.waitForIdle()
        val window = app.activity.window
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(window, Rect(0, 0, view.width, view.height), bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy result $result" }
        val out = File("target/screenshots/$name.png").absoluteFile
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }
}
