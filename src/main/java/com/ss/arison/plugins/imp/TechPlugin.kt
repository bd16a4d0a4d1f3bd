/*
 * Runs a dashboard inflated from layout_plugin_tech, where battery, storage and RAM each pair a
 * percent text with a RingProgressView that receives the same number. createPluginView binds the
 * views and builds a ChartPresenter over the line chart. Lifecycle calls reach the presenter after
 * the base class handles them, and onStart fills in storage before starting the presenter.
 * Battery, time and RAM arrive through their setters, applyTheme sends one color to every view and
 * the presenter, and becoming visible installs the shared do-nothing callback.
 */
package com.ss.arison.plugins.imp

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.presenter.ChartPresenter
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

/**
 * Dashboard panel with time, battery, storage and RAM ring gauges plus a line chart. Every view
 * field and the presenter are bound in createPluginView, so no lifecycle, theme or setter call may come
 * before it.
 */
class TechPlugin(
    context: Context,
    console: Console,
    group: ViewGroup?
) : BasePlugin(context, console, group) {

    private lateinit var tv_time: TextView

    private lateinit var tv_battery: TextView
    private lateinit var tv_battery_percent: TextView
    private lateinit var progress_battery_percent: RingProgressView

    private lateinit var tv_storage: TextView
    private lateinit var tv_storage_percent: TextView
    private lateinit var progress_storage_percent: RingProgressView

    private lateinit var tv_ram: TextView
    private lateinit var tv_ram_percent: TextView
    private lateinit var progress_ram_percent: RingProgressView

    private lateinit var tv_memory_usage: TextView

    private lateinit var presenter: ChartPresenter


    @SuppressLint("SetTextI18n")
    override fun createPluginView(parent: ViewGroup): View {
        // With attachToRoot false, the layout root itself is returned, and parent only supplies
        // layout parameters.
        val view = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_tech, parent, false)

        tv_time = view.findViewById(R.id.tv_time)

        progress_battery_percent = view.findViewById(R.id.progress_battery_percent)
        tv_battery_percent = view.findViewById(R.id.tv_battery_percent)
        tv_battery = view.findViewById(R.id.tv_battery)

        progress_storage_percent = view.findViewById(R.id.progress_storage_percent)
        tv_storage_percent = view.findViewById(R.id.tv_storage_percent)
        tv_storage = view.findViewById(R.id.tv_storage)

        progress_ram_percent = view.findViewById(R.id.progress_ram_percent)
        tv_ram_percent = view.findViewById(R.id.tv_ram_percent)
        tv_ram = view.findViewById(R.id.tv_ram)

        tv_memory_usage = view.findViewById(R.id.tv_memory_usage)

        val chartView = view.findViewById<LineChartView>(R.id.lineChartView)

        presenter = ChartPresenter(hostContext, chartView);

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun applyTheme(color: Int) {
        // Every view gets the undimmed theme color, unlike EdexPlugin, which dims its values.
        super.applyTheme(color)
        tv_time.setTextColor(color)

        progress_battery_percent.setThemeColor(color)
        tv_battery_percent.setTextColor(color)
        tv_battery.setTextColor(color)

        progress_storage_percent.setThemeColor(color)
        tv_storage_percent.setTextColor(color)
        tv_storage.setTextColor(color)

        progress_ram_percent.setThemeColor(color)
        tv_ram_percent.setTextColor(color)
        tv_ram.setTextColor(color)

        // tv_memory_usage is only recolored here; no code in this class sets its text.
        tv_memory_usage.setTextColor(color)

        presenter.themeColor = color
    }

    @SuppressLint("SetTextI18n")
    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        if(isVisible) {
            // The callback is set only when the panel is shown; hiding it keeps the current one.
            presenter.setCallback(TechNoOpCallback.instance)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()

        // Storage is read once per onStart, so a reading of 42 shows as 42% and is also passed to
        // the ring's setPercent.
        val percent = storagePercent()
        tv_storage_percent.text = "${percent}%"
        progress_storage_percent.setPercent(percent)

        presenter.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun setBatteryLevel(level: Int) {
        tv_battery_percent.text = "${level}%"
        // The same level drives both the text and the ring, so 85 gives 85% and setPercent(85),
        // and nothing clamps it here.
        progress_battery_percent.setPercent(level)
    }

    override fun setTime(time: String) {
        // The time string is shown exactly as the caller formatted it.
        tv_time.text = time
    }

    @SuppressLint("SetTextI18n")
    override fun setRamUsage(usedPercent: Int, highlight: Boolean) {
        // highlight is only passed on to the base class; this override uses just usedPercent.
        super.setRamUsage(usedPercent, highlight)
        tv_ram_percent.text = "${usedPercent}%"
        progress_ram_percent.setPercent(usedPercent)
    }

    override val title: String
        get() =""
}
