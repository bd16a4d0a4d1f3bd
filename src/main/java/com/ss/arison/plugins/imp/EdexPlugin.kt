/*
 * Fills a fullscreen dashboard inflated from layout_plugin_edex: createPluginView binds every text
 * field, the memory bar and a ChartPresenter over the layout's line chart. The host's lifecycle
 * calls reach the presenter only after the base class has handled each one, and onStart both fills
 * the fixed readings and starts the presenter. Battery and date arrive later through
 * setBatteryLevel and updateDate, while applyTheme recolors every view and hands the color to the
 * presenter. Each time the panel becomes visible, the presenter is given the shared do-nothing
 * callback.
 */
package com.ss.arison.plugins.imp

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.presenter.ChartPresenter
import com.ss.berris.impl.AppInfo
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.LineChartView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fullscreen panel with date, battery, storage, build details, a memory bar and a line chart.
 * Views and presenter are bound in createPluginView and must exist before any other override runs.
 */
class EdexPlugin(
    context: Context,
    console: Console,
    group: ViewGroup?
) : BasePlugin(context, console, group) {
    private lateinit var yearTv: TextView
    private lateinit var dateTv: TextView

    private lateinit var powerLbTv: TextView
    private lateinit var powerTv: TextView

    private lateinit var storageLbTv: TextView
    private lateinit var storageTv: TextView

    private lateinit var verLbTv: TextView
    private lateinit var versionTv: TextView

    private lateinit var sysLbTv: TextView
    private lateinit var systemTv: TextView

    private lateinit var codeLbTv: TextView
    private lateinit var codeTv: TextView

    private lateinit var androidLbTv: TextView
    private lateinit var androidTv: TextView

    private lateinit var memoryProgressView: ProgressLineView

    private lateinit var presenter: ChartPresenter


    @SuppressLint("SetTextI18n")
    override fun createPluginView(parent: ViewGroup): View {
        // attachToRoot is false, so the returned view is the layout root itself and parent only
        // supplies layout parameters.
        val view = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_edex, parent, false)

        yearTv = view.findViewById(R.id.yearTv)
        dateTv = view.findViewById(R.id.dateTv)

        powerLbTv = view.findViewById(R.id.powerLbTv)
        // Each value field is bound to the matching ValTv id, while the labels keep their LbTv id.
        powerTv = view.findViewById(R.id.powerValTv)

        storageLbTv = view.findViewById(R.id.storageLbTv)
        storageTv = view.findViewById(R.id.storageValTv)

        verLbTv = view.findViewById(R.id.verLbTv)
        versionTv = view.findViewById(R.id.verValTv)

        sysLbTv = view.findViewById(R.id.sysLbTv)
        systemTv = view.findViewById(R.id.sysValTv)

        codeLbTv = view.findViewById(R.id.codeLbTv)
        codeTv = view.findViewById(R.id.codeValTv)

        androidLbTv = view.findViewById(R.id.androidLbTv)
        androidTv = view.findViewById(R.id.androidValTv)

        memoryProgressView = view.findViewById(R.id.memoryProgressView)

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
        super.applyTheme(color)

        // values are drawn in the theme color at 60% alpha, labels in the full color
        val valueColor = ColorUtils.setAlphaComponent(color, 153)
        yearTv.setTextColor(valueColor)
        dateTv.setTextColor(color)

        powerTv.setTextColor(valueColor)
        powerLbTv.setTextColor(color)

        storageTv.setTextColor(valueColor)
        storageLbTv.setTextColor(color)

        versionTv.setTextColor(valueColor)
        verLbTv.setTextColor(color)

        systemTv.setTextColor(valueColor)
        sysLbTv.setTextColor(color)

        codeTv.setTextColor(valueColor)
        codeLbTv.setTextColor(color)

        androidTv.setTextColor(valueColor)
        androidLbTv.setTextColor(color)

        memoryProgressView.setColor(color)
        presenter.themeColor = color

        // This label is looked up from contentView on every theme change rather than kept in a
        // field.
        contentView.findViewById<TextView>(R.id.memoryTextTv).setTextColor(color)
    }

    @SuppressLint("SetTextI18n")
    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        if(isVisible) {
            // Only showing the panel sets the callback; hiding it leaves whatever callback the
            // presenter already holds.
            presenter.setCallback(EdexNoOpCallback.instance)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()


        // Memory, storage and build text are read once per onStart and are not refreshed by this
        // class afterwards.
        memoryProgressView.setProgress(memoryPercent())

        val percent = storagePercent()
        // For example, a storagePercent of 42 is shown as 42%.
        storageTv.text = "${percent}%"

        versionTv.text = AppInfo.version()
        systemTv.text = Build.ID
        androidTv.text = Build.VERSION.SDK_INT.toString()
        codeTv.text = Build.DISPLAY

        presenter.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun setBatteryLevel(level: Int) {
        // The level is printed unchanged with a percent sign, so 85 becomes 85%, and nothing
        // clamps it here.
        powerTv.text = "${level}%"
    }

    override fun setTime(time: String) {

    }

    override val title: String get() = ""

    override fun updateDate(time: String) {
        super.updateDate(time)

        // The time argument is unused; both fields format the current Date, and Locale.ENGLISH
        // keeps the month abbreviation in English whatever the device locale.
        val date = Date()
        yearTv.text = SimpleDateFormat("yyyy", Locale.ENGLISH).format(date)
        dateTv.text = SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date)
    }

    override fun isFullscreen(): Boolean {
        return true
    }
}
