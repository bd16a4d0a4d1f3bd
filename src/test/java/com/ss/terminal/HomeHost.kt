package com.ss.terminal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The host that starts the launcher: Robolectric creates the home activity through its lifecycle,
 * runs the main looper so that the start-up's animations and posted work run, and prints what the
 * screen shows. It asserts nothing; run it with `mvn -B test -Dtest=HomeHost`.
 */
@RunWith(RobolectricTestRunner::class)
class HomeHost {

    @Test
    fun start() {
        val home = Robolectric.buildActivity(A3isTerminalHome::class.java).setup().get()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        println("== home screen")
        print(home.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.toString()?.replace("\n", "\\n")?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (if (id.isEmpty()) "" else " #$id") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
