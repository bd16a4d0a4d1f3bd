package indi.shinado.piping.pipes.impl.action.mylocation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.common.WrapImageLoader

/**
 * A map image with the user's label and a blinking marker on it, and a locate button that pings
 * the marker. The marker blinks while resumed.
 */
class MyLocationView(
    console: Console,
    private val context: Context,
    private val parent: ViewGroup,
    from: String
) {

    private var name = ""

    private var view: View? = null

    /**
     * Sets the label shown under the marker.
     */
    fun withUserInfo(name: String, a: String, b: String) {
        this.name = name
    }

    /**
     * Inflates the view and shows the map of url on it.
     */
    fun load(url: String): View {
        val v = LayoutInflater.from(context).inflate(R.layout.plugin_my_location, parent, false)
        WrapImageLoader.getInstance().displayImage(url, v.findViewById<ImageView>(R.id.plugin_map))
        v.findViewById<TextView>(R.id.plugin_user_name).text = name
        v.findViewById<View>(R.id.plugin_btn_locate).setOnClickListener { locate() }
        view = v
        startBlinking()
        return v
    }

    fun pause() {
        view?.findViewById<View>(R.id.plugin_marker)?.clearAnimation()
    }

    fun resume() {
        startBlinking()
    }

    fun destroy() {
        pause()
    }

    /**
     * Draws the locate button and the marker in color.
     */
    fun setButtonStyle(color: Int) {
        val v = view ?: return
        val button = v.findViewById<TextView>(R.id.plugin_btn_locate)
        button.setTextColor(color)
        val border = GradientDrawable()
        border.setStroke((context.resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
        button.background = border
        val marker = GradientDrawable()
        marker.shape = GradientDrawable.OVAL
        marker.setColor(color)
        v.findViewById<View>(R.id.plugin_marker).background = marker
        v.findViewById<TextView>(R.id.plugin_user_name).setTextColor(color)
    }

    /**
     * Pings the marker: it grows and shrinks back.
     */
    private fun locate() {
        val marker = view?.findViewById<View>(R.id.plugin_marker) ?: return
        marker.animate().scaleX(2f).scaleY(2f).setDuration(200).withEndAction {
            marker.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }.start()
    }

    private fun startBlinking() {
        val marker = view?.findViewById<View>(R.id.plugin_marker) ?: return
        val blink = AlphaAnimation(1f, 0.2f)
        blink.duration = 600
        blink.repeatCount = Animation.INFINITE
        blink.repeatMode = Animation.REVERSE
        marker.startAnimation(blink)
    }
}
