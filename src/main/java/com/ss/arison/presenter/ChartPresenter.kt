/*
 * Samples RAM usage through ActivityManager on the main looper and redraws the whole chart from
 * its sample list after each sample. onStart turns off chart interaction and automatic viewport
 * calculation before the first sample, so the fixed viewport set in draw is what shows. onResume
 * and onPause only start and stop the sampling loop.
 */
package com.ss.arison.presenter

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

/**
 * Draws the device's RAM usage (percent) as a live line chart, one sample a second while started
 * or resumed, the last WINDOW samples in view.
 */
class ChartPresenter(private val context: Context, private val chartView: LineChartView) {

    interface PresenterCallback {
        /**
         * Called once the chart has filled its window for the first time.
         */
        fun onFinished()
    }

    /**
     * Setting it redraws at once from the current samples, even while sampling is stopped.
     */
    var themeColor: Int = Color.WHITE
        set(value) {
            field = value
            draw()
        }

    private var callback: PresenterCallback? = null

    private val handler = Handler(Looper.getMainLooper())

    private val samples = ArrayList<Float>()

    private var running = false

    /**
     * Set once the window first fills, so onFinished fires at most once, even across pause and
     * resume.
     */
    private var finished = false

    private val sampler = object : Runnable {
        override fun run() {
            sample()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun setCallback(callback: PresenterCallback) {
        this.callback = callback
    }

    fun onStart() {
        chartView.isInteractive = false
        chartView.isViewportCalculationEnabled = false
        start()
    }

    fun onResume() {
        start()
    }

    fun onPause() {
        stop()
    }

    fun onDestroy() {
        stop()
    }

    private fun start() {
        // Without this guard, onStart followed by onResume would post the runnable twice and
        // sample twice a second.
        if (running) return
        running = true
        sampler.run()
    }

    private fun stop() {
        running = false
        // Removing the posted runnable ends the loop; samples are kept, so a resume continues the
        // same line.
        handler.removeCallbacks(sampler)
    }

    private fun sample() {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        // With totalMem 4000 MB and availMem 1000 MB this gives 75f; a zero total yields 0f
        // instead of a division by zero.
        val percent = if (info.totalMem > 0) (info.totalMem - info.availMem) * 100f / info.totalMem else 0f
        samples.add(percent)
        // Drops the oldest sample, so the 31st sample removes index 0 and the list stays at
        // WINDOW.
        if (samples.size > WINDOW) samples.removeAt(0)
        draw()
        if (!finished && samples.size == WINDOW) {
            finished = true
            callback?.onFinished()
        }
    }

    private fun draw() {
        val values = samples.mapIndexed { i, v -> PointValue(i.toFloat(), v) }
        val line = Line(values)
                .setColor(themeColor)
                .setHasPoints(false)
                .setCubic(true)
                .setFilled(true)
                .setStrokeWidth(1)
        chartView.lineChartData = LineChartData(listOf(line))
        // Left 0, top 100, right 29, bottom 0: y is fixed to 0–100 percent, and a partly filled
        // list draws only on the left.
        val viewport = Viewport(0f, 100f, (WINDOW - 1).toFloat(), 0f)
        chartView.maximumViewport = viewport
        chartView.currentViewport = viewport
    }

    companion object {
        private const val WINDOW = 30
        private const val INTERVAL = 1000L
    }
}
