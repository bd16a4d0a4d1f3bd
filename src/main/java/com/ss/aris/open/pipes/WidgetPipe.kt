/*
 * Runs base pipe 58. It parses the widget id out of the executable, builds that widget inside a
 * container and starts its ticking. It then hands the container to the console as a new tab. The
 * widget's life is tied to the container's attachment to the window, so closing the tab stops the
 * widget.
 */
package com.ss.aris.open.pipes

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ss.aris.ConsoleTheme
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.terminal.WidgetFactory
import indi.shinado.piping.config.InternalConfigs

/**
 * Base pipe 58: executing "?widgetId=N" shows widget N in a new console tab.
 */
class WidgetPipe(private val context: Context, private val console: ITextureAris) {

    /**
     * A template that is never run directly. PipeManager copies it and sets the executable on the
     * copy.
     */
    val defaultPipe = Pipe(ID, "widget") { execute(it) }

    private fun execute(pipe: Pipe) {
        // "?widgetId=3" gives "3", which gives 3. A missing key gives "", so toIntOrNull is null
        // and nothing is shown.
        val widgetId = pipe.executable.substringAfter("widgetId=", "").toIntOrNull() ?: return
        // An id the factory does not know shows nothing.
        val widget = WidgetFactory.createWidget(widgetId) ?: return

        // The wrapper is the view that gets the detach listener and is handed to the tab.
        val container = FrameLayout(context)
        container.addView(widget.createView(context, container))
        // Uses the saved BASE colour, falling back to the console theme's primary colour.
        widget.setTextColor(InternalConfigs(context)
                .getTextColor(ITextureAris.ColorType.BASE, ConsoleTheme().primaryColor))
        // The widget ticks until its tab is closed, which takes the view off the window.
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                widget.onDestroy()
            }
        })
        // Starts the one-second refresh. Only onDestroy on detach stops it.
        widget.onResume()

        console.displayViewInTerminal(container, pipe)
    }

    companion object {
        const val ID = 58
    }
}
