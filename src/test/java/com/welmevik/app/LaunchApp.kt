package com.welmevik.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as a phone does, in Robolectric: LauncherActivity from the launcher's MAIN intent,
 * then each activity that one starts, until one stays. Leaves what that screen shows in
 * target/screens/: screen.txt (the activity and the texts on it, in view order) and screen.png (a
 * drawing of it by Android's own graphics, Robolectric's native mode). Not a test (no assertions); run
 * it with `mvn test -Dtest=LaunchApp`, after the stand-ins are started (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.welmevik", LauncherActivity::class.java.name)
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java, main).setup().get()
        while (true) {
            // Lets the app's threads and the stand-ins answer before the screen is read.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val next = shadowOf(activity).nextStartedActivity
            if (!activity.isFinishing || next == null) break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }

        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        val report = "activity: ${activity.javaClass.name}\n" + texts.joinToString("\n") + "\n"
        File(dir, "screen.txt").writeText(report)
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(dir, "screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        print(report)
        println("screen: ${File(dir, "screen.png").absolutePath}")
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            when {
                text.isNotBlank() -> out += text
                !view.hint.isNullOrBlank() -> out += "[${view.hint}]"
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
