package com.ss.arison.plugins.imp

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePluginPanel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A plugin panel fed with the device's state: battery level, clock and RAM usage arrive through
 * setBatteryLevel, setTime, updateDate and setRamUsage from onStart until onPause or onDestroy,
 * and again from onResume.
 */
abstract class BasePlugin(
    context: Context,
    console: Console,
    group: ViewGroup?
) : BasePluginPanel(context, console, group) {

    val hostContext: Context
        get() = mContext

    val consoleHost: Console
        get() = mConsole

    /**
     * Shown in the title bar of the panel's console view.
     */
    abstract val title: String

    private val handler = Handler(Looper.getMainLooper())

    private var feeding = false

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBatteryChanged(intent)
        }
    }

    /**
     * Refreshes clock and RAM, then again at the start of the next minute.
     */
    private val clockTick = object : Runnable {
        override fun run() {
            refreshClock()
            handler.postDelayed(this, 60_000 - System.currentTimeMillis() % 60_000)
        }
    }

    open fun applyTheme(color: Int) {
    }

    open fun onVisibleChanged(isVisible: Boolean) {
    }

    override fun onStart() {
        super.onStart()
        startFeeding()
    }

    open fun onResume() {
        resumeConsole()
        startFeeding()
    }

    open fun onPause() {
        pauseConsole()
        stopFeeding()
    }

    open fun onDestroy() {
        stopFeeding()
    }

    /**
     * Battery level in percent.
     */
    open fun setBatteryLevel(level: Int) {
    }

    /**
     * The time as "HH:mm", each minute.
     */
    open fun setTime(time: String) {
    }

    /**
     * The date as "yyyy-MM-dd", each minute.
     */
    open fun updateDate(date: String) {
    }

    /**
     * RAM in use in percent; highlight is true when 80% or more is used.
     */
    open fun setRamUsage(usedPercent: Int, highlight: Boolean) {
    }

    /**
     * Whether the plugin's content fills the whole panel.
     */
    open fun isFullscreen(): Boolean {
        return false
    }

    /**
     * Used space of the data partition in percent.
     */
    fun storagePercent(): Int {
        val stat = StatFs(Environment.getDataDirectory().path)
        val total = stat.totalBytes
        if (total <= 0) return 0
        return ((total - stat.availableBytes) * 100 / total).toInt()
    }

    /**
     * RAM in use in percent.
     */
    fun memoryPercent(): Int {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        if (info.totalMem <= 0) return 0
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    private fun startFeeding() {
        if (feeding) return
        feeding = true
        // The battery broadcast is sticky: registering returns the current state.
        val current = mContext.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (current != null) onBatteryChanged(current)
        clockTick.run()
    }

    private fun stopFeeding() {
        if (!feeding) return
        feeding = false
        mContext.unregisterReceiver(batteryReceiver)
        handler.removeCallbacks(clockTick)
    }

    private fun onBatteryChanged(intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        setBatteryLevel(level * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100))
    }

    private fun refreshClock() {
        val now = Date()
        setTime(SimpleDateFormat("HH:mm", Locale.ENGLISH).format(now))
        updateDate(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now))
        val ram = memoryPercent()
        setRamUsage(ram, ram >= 80)
    }
}
