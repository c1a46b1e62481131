/*
 * Finds the launcher activity through the package manager's launch intent, loads that class by
 * name and drives it to resumed. It then walks the decor view depth first for texts and draws the
 * view into an ARGB_8888 bitmap of the same size. It asserts nothing.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would, under Robolectric: the App named in the manifest, then its
 * launcher activity. Prints the texts that the screen shows and writes target/home.png. Not part
 * of the test run: `mvn test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName returns Class<*>, and buildActivity needs Class<Activity>, hence the cast.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        waitUntil { true }
        val root = activity.window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the directory the test runs in; PNG is lossless, so the quality
        // value of 100 has no effect.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/home.png")
    }

    private fun printTexts(view: View) {
        // isShown also requires every ancestor to be visible, so texts inside hidden parents are
        // skipped.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) view.kids.forEach { printTexts(it) }
    }
}
