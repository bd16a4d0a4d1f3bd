// Stand-in for a class of an obfuscated tutorial library (a spotlight overlay) that is not
// served: dims the activity, cuts a circle out around the step's target with the step's title
// and content beside it; a tap closes it, and the listener's b() runs once it is closed.
package e.m.a

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import e.m.a.k.Target

class h_2 private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        fun w(activity: Activity): h_2 = h_2(activity)
    }

    private var colorRes = 0

    private var duration = 0L

    private var interpolator: TimeInterpolator? = null

    private lateinit var target: Target

    private var listener: c_2? = null

    private var closeOnTouch = false

    /**
     * The colour resource of the dim.
     */
    fun q(colorRes: Int): h_2 {
        this.colorRes = colorRes
        return this
    }

    /**
     * Fade duration in ms.
     */
    fun o(duration: Long): h_2 {
        this.duration = duration
        return this
    }

    fun m(interpolator: TimeInterpolator): h_2 {
        this.interpolator = interpolator
        return this
    }

    fun r(target: Target): h_2 {
        this.target = target
        return this
    }

    fun p(listener: c_2): h_2 {
        this.listener = listener
        return this
    }

    /**
     * Whether a tap closes the step.
     */
    fun n(closeOnTouch: Boolean): h_2 {
        this.closeOnTouch = closeOnTouch
        return this
    }

    /**
     * Shows the step.
     */
    fun t() {
        val decor = activity.window.decorView as ViewGroup
        val overlay = Overlay(activity, ContextCompat.getColor(activity, colorRes))
        decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay.show(target, decor.height)
        overlay.alpha = 0f
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
        listener?.a()
        overlay.setOnClickListener {
            if (!closeOnTouch) return@setOnClickListener
            overlay.setOnClickListener(null)
            overlay.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator).withEndAction {
                decor.removeView(overlay)
                listener?.b()
            }.start()
        }
    }

    /**
     * The dim with the hole and the step's texts.
     */
    @SuppressLint("ViewConstructor")
    private class Overlay(context: Context, private val dimColor: Int) : FrameLayout(context) {

        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        private val texts = LinearLayout(context)

        private val titleTv = TextView(context)

        private val contentTv = TextView(context)

        private var cx = 0f

        private var cy = 0f

        private var radius = 0f

        init {
            setWillNotDraw(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            isClickable = true
            texts.orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            texts.setPadding(pad, pad, pad, pad)
            titleTv.setTextColor(Color.WHITE)
            titleTv.textSize = 20f
            contentTv.setTextColor(Color.WHITE)
            contentTv.textSize = 14f
            texts.addView(titleTv)
            texts.addView(contentTv)
            addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        fun show(target: Target, height: Int) {
            val view = target.view
            val location = IntArray(2)
            view.getLocationInWindow(location)
            cx = location[0] + view.width / 2f
            cy = location[1] + view.height / 2f
            radius = target.shape.radius
            titleTv.text = target.title
            contentTv.text = target.content
            // Texts below the hole when it is in the upper half, above it otherwise.
            val params = texts.layoutParams as LayoutParams
            if (cy < height / 2f) {
                params.gravity = Gravity.TOP
                params.topMargin = (cy + radius).toInt()
                params.bottomMargin = 0
            } else {
                params.gravity = Gravity.BOTTOM
                params.topMargin = 0
                params.bottomMargin = (height - cy + radius).toInt()
            }
            texts.layoutParams = params
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(dimColor)
            if (radius > 0f) canvas.drawCircle(cx, cy, radius, clear)
        }
    }
}
