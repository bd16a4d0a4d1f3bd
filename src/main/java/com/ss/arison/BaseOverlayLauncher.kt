/*
 * Base activity of the console home, which is also the console its pipes and plugins talk to.
 * onCreate binds the views, builds the PipeManager and registers with EventBus. It then calls the
 * subclass hooks, sets up the wallpaper, widget and colours, and fades the console in. A fresh
 * start and a recreation take different branches. Later wallpaper and colour changes arrive as
 * EventBus events. The widget's ticking follows the activity's resume, pause and destroy.
 */
package com.ss.arison

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.ConsoleTheme
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.PipeManager
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.event.TextColorChangedEvent
import com.ss.arison.event.WallpaperChangedEvent
import com.ss.berris.BannerHost
import com.ss.berris.WallpaperViewProvider
import com.ss.berris.impl.WallpaperConfigs
import com.ss.common.WrapImageLoader
import com.ss.views.TerminalConsoleView
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The console home: its display and input line, pipes, widget, colours, wallpaper and the views
 * laid over it. onCreate runs the start-up: content, theme, widget, then the start animation.
 */
abstract class BaseOverlayLauncher : Activity(), AdvanceConsole, ITextureAris {

    /**
     * Lets lambdas and inner objects reach the activity as an Activity.
     */
    val that: Activity
        get() = this

    /**
     * Created on first use, so it is available to getTextColor during onCreate.
     */
    val configurations: InternalConfigs by lazy { InternalConfigs(this) }

    var isPaused = false

    /**
     * True once the start-up has set up the console and its pipes.
     */
    var isSystemReady = false
        private set

    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var pipeManager: PipeManager
        private set

    /**
     * Nullable because the content layout may have no displayView.
     */
    var displayView: TerminalConsoleView? = null
        private set
    lateinit var inputDisplay: TextView
        private set
    lateinit var indicatorTv: TextView
        private set
    var mIOHelper: IOHelper? = null
        private set

    /**
     * Read from the configurations on each access, so it always reflects the saved colour.
     */
    val themeTextColor: Int
        get() = getTextColor(ITextureAris.ColorType.THEME)

    /**
     * A banner ad is in the banner container.
     */
    val isBannerVisible: Boolean
        get() = ((this as? BannerHost)?.getBannerContainer()?.childCount ?: 0) > 0

    /**
     * No banner ad is running: none came, or the one shown has been closed.
     */
    val isBannerFinished: Boolean
        get() = !isBannerVisible

    /**
     * Inflates the home's layout and its console tab.
     */
    abstract fun setContentView()

    /**
     * The order matters. The views must exist before typefaces and colours are set, and
     * isSystemReady becomes true only after the hooks and the start-up branch have run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must inflate the layout first, since every findViewById below depends on it.
        setContentView()
        displayView = findViewById(R.id.displayView)
        inputDisplay = findViewById(R.id.inputDisplay)
        indicatorTv = findViewById(R.id.indicatorTv)
        mIOHelper = IOHelper(inputDisplay)
        // The typeface comes from ITextureAris.getTypeface, which the subclass supplies.
        inputDisplay.typeface = typeface
        indicatorTv.typeface = typeface
        displayView?.typeface = typeface
        // The activity is both the context and the console, so the widget pipe opens its tabs
        // through this activity's displayViewInTerminal.
        pipeManager = PipeManager(this, this)
        // Matched by the unregister in onDestroy. The @Subscribe methods below receive events from
        // here on.
        EventBus.getDefault().register(this)

        onInitCreate()
        showWallpaper(WallpaperConfigs(this).getWallpaper(packageName))
        applyThemeFromAssets()
        // A fresh launch applies launch parameters; a recreation only restores what it needs for
        // the new views.
        if (savedInstanceState == null) applyLaunchParams() else handleStartupPackage()
        isSystemReady = true

        currentWidget?.let {
            setupWidget(it)
            it.setTextColor(themeTextColor)
            // The widget fades in only on a fresh launch.
            it.enter({}, savedInstanceState == null)
        }
        setupThemeColor(themeTextColor)
        setupConsoleThemeColor(getTextColor(ITextureAris.ColorType.TERMINAL_BAR), getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND))
        // Likewise, the console fades in only on a fresh launch and appears at once after a
        // recreation.
        if (savedInstanceState == null) startWithAnimation {} else resetAndLaunchStartUp()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the widget's one-second tick; onPause stops it.
        currentWidget?.onResume()
    }

    override fun onPause() {
        super.onPause()
        currentWidget?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the widget's view and stops its tick.
        currentWidget?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    open fun onInitCreate() {}

    open fun applyLaunchParams() {}

    open fun applyThemeFromAssets() {}

    /**
     * Runs when the home is created again (such as after a configuration change): the settings are
     * kept, only the new views need them.
     */
    open fun handleStartupPackage() {}

    /**
     * Fades the console in, then runs then().
     */
    open fun startWithAnimation(then: () -> Unit) {
        val console = findViewById<View>(R.id.console_container)
        console.alpha = 0f
        console.animate().alpha(1f).setDuration(300).withEndAction { then() }.start()
    }

    /**
     * Skips the fade and makes sure the console is fully visible.
     */
    open fun resetAndLaunchStartUp() {
        findViewById<View>(R.id.console_container).alpha = 1f
    }

    open fun onConsoleViewStarted() {
        showInputMethod(false)
    }

    open fun onTypefaceChanged() {}

    /**
     * Puts the widget's view into the widget area.
     */
    open fun setupWidget(widget: ArisWidget) {
        // Clearing first keeps a repeated setup from stacking widget views.
        val layout = findViewById<ViewGroup>(R.id.widgetLayout)
        layout.removeAllViews()
        layout.addView(widget.createView(this, layout))
    }

    open fun setupThemeColor(color: Int) {
        indicatorTv.setTextColor(color)
        inputDisplay.setTextColor(color)
        displayView?.setColor(color)
    }

    open fun setupConsoleThemeColor(background: Int, textColor: Int) {}

    /**
     * Every colour type falls back to the same primary colour unless a subclass overrides this.
     */
    open fun getDefaultTextColor(type: ITextureAris.ColorType): Int = ConsoleTheme().primaryColor

    /**
     * A saved colour wins over the default.
     */
    private fun getTextColor(type: ITextureAris.ColorType) = configurations.getTextColor(type, getDefaultTextColor(type))

    /**
     * Feeds text to the console's input line.
     */
    fun input(text: String) {
        inputDisplay.text = text
    }

    /**
     * Without an IOHelper, reports that no input method is shown.
     */
    override fun showInputMethod(restarted: Boolean): Boolean = mIOHelper?.showInputMethod() ?: false

    override fun hideInputMethod(b: Boolean) {
        mIOHelper?.hideInputMethod()
    }

    /**
     * Shows view in a window over the console; width and height are dp, or layout constants such
     * as WRAP_CONTENT. The window's close button asks callback whether it may close.
     */
    override fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: AdvanceConsole.ViewEventCallback): Overlay {
        val container = findViewById<ViewGroup>(R.id.home_overlay_container)
        val window = LayoutInflater.from(this).inflate(R.layout.layout_new_window, container, false)
        val density = resources.displayMetrics.density
        // Positive sizes are scaled: 200 dp at density 2.0 gives 400 px. Zero and negative layout
        // constants such as WRAP_CONTENT (-2) pass through unchanged.
        val dpToPx = { v: Int -> if (v > 0) (v * density).toInt() else v }
        window.layoutParams = FrameLayout.LayoutParams(dpToPx(width), dpToPx(height), android.view.Gravity.CENTER)
        window.findViewById<ViewGroup>(R.id.content).addView(view)
        // These windows have no minimise.
        window.findViewById<View>(R.id.btn_minimal).visibility = View.GONE
        val overlay = object : Overlay {
            override fun dismiss() {
                // Removing the window also tells the callback that focus is gone.
                container.removeView(window)
                callback.onFocusChange(false)
            }
        }
        window.findViewById<View>(R.id.btn_close).setOnClickListener {
            // The window stays open while onViewClosed returns false.
            if (callback.onViewClosed()) overlay.dismiss()
        }
        container.addView(window)
        // Focus is reported only after the window is in the container.
        callback.onFocusChange(true)
        return overlay
    }

    /**
     * The value is either a colour written as an integer string, the form KeyboardTheme's
     * background uses, or an image address loaded into an ImageView.
     */
    private fun showWallpaper(value: String) {
        // A home that is not a WallpaperViewProvider shows no wallpaper.
        val view = (this as? WallpaperViewProvider)?.getLoadingWallpaperView() ?: return
        val color = value.toIntOrNull()
        if (color != null) {
            view.setBackgroundColor(color)
        } else if (view is ImageView) {
            // A non-numeric value on a view that is not an ImageView changes nothing.
            WrapImageLoader.getInstance().displayImage(value, view)
        }
    }

    @Subscribe
    fun onWallpaperChanged(event: WallpaperChangedEvent) {
        showWallpaper(event.value)
    }

    @Subscribe
    fun onTextColorChanged(event: TextColorChangedEvent) {
        when (event.type) {
            ITextureAris.ColorType.THEME -> setupThemeColor(event.color)
            // Both colours are read back from the configurations, because the console needs the
            // pair and the event carries only one.
            ITextureAris.ColorType.TERMINAL_BACKGROUND, ITextureAris.ColorType.TERMINAL_BAR ->
                setupConsoleThemeColor(getTextColor(ITextureAris.ColorType.TERMINAL_BAR), getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND))
            else -> {}
        }
    }
}
