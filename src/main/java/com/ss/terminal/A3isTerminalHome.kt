/*
 * Drives a terminal-style home screen activity. It builds the console tab and typeface in
 * setContentView, layers bundled and unlocked theme settings over the parent's, and replays the
 * configured start-up items once the console has shown. Theme values come from launchParams; its
 * colors are written into configurations and also serve as default text colors. Settings changes
 * travel over the default EventBus: this class posts color, wallpaper, icon-pack, input-method and
 * StartPipeEvent events, and its subscribers react to font, widget and pipe-start events. Widgets
 * are swapped through WidgetFactory, with the old one torn down before the new one resumes.
 */
package com.ss.terminal

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.ConsoleTheme
import com.ss.aris.KeyboardTheme
import com.ss.aris.console.AbstractConsoleTab
import com.ss.aris.console.ConsoleTabFactory
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.A3isTutorialLauncher
import com.ss.arison.a3is.ConsoleTab
import com.ss.arison.event.InputMethodChangedEvent
import com.ss.arison.event.TerminalFontChangeEvent
import com.ss.arison.event.TextColorChangedEvent
import com.ss.arison.event.WallpaperChangedEvent
import com.ss.arison.event.WidgetChangedEvent
import com.ss.berris.BannerHost
import com.ss.berris.UrlLauncher
import com.ss.berris.WallpaperViewProvider
import com.ss.berris.configs.ThemeConfigApplier
import com.ss.berris.impl.WallpaperConfigs
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeConfigs
import com.ss.views.TerminalLineView
import app.config.RemoteConfigManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import launcher.icons.events.IconPackChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.Locale

class A3isTerminalHome : A3isTutorialLauncher() , ITextureAris, BannerHost, UrlLauncher, WallpaperViewProvider {

    /**
     * Widget shown in widgetLayout. It is null when the stored id matches no style, and it is
     * replaced on each WidgetChangedEvent.
     */
    private var currentWidget: ArisWidget? = null
    /**
     * Created in setContentView from the configured console style and null before that, so the
     * calls that use it are null-safe.
     */
    private var consoleView: ConsoleTab? = null
    lateinit var terminalTypeface: Typeface

    /**
     * Cached banner placeholder. A failed lookup leaves it null, so the next call looks it up
     * again.
     */
    private var bannerContainer: ViewGroup? = null
    /**
     * The no-argument constructor binds to the Looper of the thread that constructs the activity.
     * The delayed start-up launches and the readiness retries run there.
     */
    private val handler = Handler()

    /**
     * Parses the stored start-up items as semicolon-separated integer ids and runs one pipe per
     * id. Launches are staggered by 600 ms per position after empty segments are dropped, so
     * "3;;7" runs id 3 at 600 ms and id 7 at 1200 ms. A non-numeric segment makes toInt throw.
     */
    private fun launchStartUpItems() {
        if (isSystemReady) {
            val startUpItems = configurations.getStartUpItems()
            startUpItems.split(";").filter {
                it.isNotEmpty()
            }.map {
                it.toInt()
            }.forEachIndexed { index, id ->
                handler.postDelayed({
                    // Each id gets its own Pipe built from the default pipe of base pipe 58,
                    // carrying the id in its executable as "?widgetId=<id>".
                    pipeManager.getBasePipeById(58).defaultPipe.let {
                        Pipe(it).apply {
                            setExecutable("?widgetId=$id")
                        }
                    }.startExecution()
                }, 600L * (index + 1))
            }
        } else {
            // retry until the system is ready
            handler.postDelayed({
                // There is no retry limit: the method keeps rescheduling itself every 750 ms while
                // isSystemReady stays false.
                launchStartUpItems()
            }, 750L)
        }
    }

    /**
     * Writes through the activity's configurations, then posts TextColorChangedEvent so
     * subscribers can repaint with the new color.
     */
    private fun setTextColorAndNotify(configs: InternalConfigs, type: ITextureAris.ColorType, color: Int) {
        configurations.setTextColor(type, color)
        EventBus.getDefault().post(TextColorChangedEvent(type, color))
    }

    /**
     * Returns true when the default locale string, such as "en_US", contains any non-empty entry
     * of the semicolon-separated keyboardAsDfLangs remote value. For example, the entry "en"
     * matches both "en_US" and "en_GB".
     */
    private fun isLocaleInLanguages(): Boolean {
        val remoteConfig = getRemoteConfig()
        val locale = Locale.getDefault().toString()
        val langs = remoteConfig.getString(RemoteConfigManager.keyboardAsDfLangs).split(";")
        log("language: $locale, LANGS = $langs")

        langs.forEach {
            if (it.isNotEmpty() && locale.contains(it))
                return true
        }
        return false
    }

    /**
     * A theme.json asset, when present, is applied on top of the parent's theme.
     */
    override fun applyThemeFromAssets() {
        super.applyThemeFromAssets()
        val config = FileUtil.getStringFromAssets(that, "theme.json")
        if (config != null) {
            ThemeConfigApplier.applyFromString(that, config, "")
        }
    }

    /**
     * Looks the placeholder up on the first call and swallows lookup exceptions, returning null in
     * that case.
     */
    override fun getBannerContainer(): ViewGroup? {
        if (bannerContainer == null) {
            try {
                bannerContainer = findViewById(R.id.banner_placeholder)
            } catch (e: Exception) {
                //supress
            }
        }
        return bannerContainer
    }

    /**
     * Runs the parent animation first, then shows the console tab. When the tab finishes showing,
     * start-up items launch and then runs. The divider line animation is not awaited; its callback
     * only reveals the two divider labels.
     */
    override fun startWithAnimation(then: () -> Unit) {
        log("A3T stat with animate")
        super.startWithAnimation {
            log("A3T console view start")
            consoleView?.show {
                log("A3T console view start finish")
                onConsoleViewStarted()
                launchStartUpItems()

                findViewById<TerminalLineView>(R.id.result_div_lv).animateLine {
                    findViewById<View>(R.id.result_div_tv1).alpha = 1F
                    findViewById<View>(R.id.result_div_tv2).alpha = 1F
                }

                then()
            }
        }
    }

    /**
     * Unlike startWithAnimation, this method reveals the divider labels at once. It also launches
     * the start-up items without waiting for the console tab's show callback.
     */
    override fun resetAndLaunchStartUp() {
        super.resetAndLaunchStartUp()
        consoleView?.show {
            //ignore
        }
        findViewById<TerminalLineView>(R.id.result_div_lv).animateLine {
        }

        findViewById<View>(R.id.result_div_tv1).alpha = 1F
        findViewById<View>(R.id.result_div_tv2).alpha = 1F
        launchStartUpItems()
    }

    override fun getCurrentWidget(): ArisWidget? {
        return currentWidget
    }

    /**
     * Returns null while the console tab has not been created.
     */
    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab? {
        return consoleView?.addTab(view, pipe)
    }

    /**
     * Holds the launch defaults: colors, wallpaper, init text, extras JSON, start-up items and
     * typeface name. It is read by applyLaunchParams, getDefaultTextColor, handleStartupPackage
     * and setContentView.
     */
    private val launchParams = ConsoleTheme()

    override fun applyLaunchParams() {
        super.applyLaunchParams()
        // An unlocked theme config, when present, is applied instead, and the early return skips
        // every launch param below.
        ThemeConfigs.readUnlockedConfig(that)?.let {
            ThemeConfigApplier.applyFromJson(that, it, "", true)
            return
        }

        launchParams.wallpaper?.let {
            WallpaperConfigs(that).setWallpaper(that.packageName, it)
            EventBus.getDefault().post(WallpaperChangedEvent(it))
        }

        launchParams.initText?.let {
            configurations.setInitText(it)
            displayView?.clear(true)
            input(it)
        }

        // Extras are parsed as a JSON object, so malformed text makes the constructor throw.
        // IconPackChangedEvent is posted whenever extras is non-empty, even if neither key is
        // present.
        if (launchParams.extras.isNotEmpty()) {
            val json = JSONObject(launchParams.extras)
            if (json.has("iconPack")) {
                configurations.setIconPack(json.getString("iconPack"))
            }
            if (json.has("iconPackColor")) {
                configurations.setIconPackApplyColor(json.getBoolean("iconPackColor"))
            }
            EventBus.getDefault().post(IconPackChangedEvent())
        }

        setTextColorAndNotify(configurations, ITextureAris.ColorType.BASE, launchParams.primaryColor)
        setTextColorAndNotify(configurations, ITextureAris.ColorType.THEME, launchParams.secondaryColor)
        setTextColorAndNotify(configurations, ITextureAris.ColorType.PIPE, launchParams.cursorColor)
        setTextColorAndNotify(configurations, ITextureAris.ColorType.APP, launchParams.accentColor)
        setTextColorAndNotify(configurations, ITextureAris.ColorType.CONTACT, launchParams.boundaryColor)

        // Start-up items are stored, so later calls to launchStartUpItems replay them. They are
        // also started now by posting one StartPipeEvent per id, which onStartPipeEvent resolves
        // back into a pipe.
        val items = launchParams.items
        if (items.isNotEmpty()) {
            configurations.setStartUpItems(items)
            items.split(";").filter {
                it.isNotEmpty()
            }.map {
                it.toInt()
            }.forEach {

                val pri = PRI("pipe").addId(58).addExecutable("?widgetId=$it").toString()
                EventBus.getDefault().post(StartPipeEvent(pri))
            }
        }

        // Keyboard defaults from a fresh KeyboardTheme are applied only when the device locale
        // matches the remote language list.
        if (isLocaleInLanguages()) {
            val keyboardTheme = KeyboardTheme()
            configurations.setKeyboardButtonColor(keyboardTheme.buttonColor)
            configurations.setKeyboardBackground(keyboardTheme.background)
            configurations.setKeyboardTextColor(keyboardTheme.textColor)
            configurations.setInputMethod(keyboardTheme.inputMethod)
            configurations.setKeyboardStyle(keyboardTheme.keyboardStyle)
            configurations.setDisplaySymbols(keyboardTheme.displaySymbols)
            EventBus.getDefault().post(InputMethodChangedEvent(keyboardTheme.inputMethod))
        }
    }

    /**
     * Four color types map to launch-param colors and two to color resources. BASE and every other
     * type fall back to the parent.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            ITextureAris.ColorType.THEME -> launchParams.secondaryColor
            ITextureAris.ColorType.APP -> launchParams.accentColor
            ITextureAris.ColorType.CONTACT -> launchParams.boundaryColor
            ITextureAris.ColorType.PIPE -> launchParams.cursorColor
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            else -> super.getDefaultTextColor(type)
        }
    }

    /**
     * terminalTypeface is lateinit. Reading it before setContentView or a font change event throws
     * UninitializedPropertyAccessException.
     */
    override fun getTypeface(): Typeface {
        return terminalTypeface
    }

    override fun handleStartupPackage() {
        super.handleStartupPackage()

        // Applies the launch wallpaper after the parent's handling, the same way applyLaunchParams
        // does.
        launchParams.wallpaper?.let {
            WallpaperConfigs(that).setWallpaper(that.packageName, it)
            EventBus.getDefault().post(WallpaperChangedEvent(it))
        }
    }

    override fun onInitCreate() {
        super.onInitCreate()
        // The bundled theme config is applied only when isFirstTimeUsing reports true for this
        // key. The widget is then built from the stored id, which may give null.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            ThemeConfigs.readThemeConfig(that)?.let {
                ThemeConfigApplier.applyFromJson(that, it, "")
            }
        }
        currentWidget = WidgetFactory.createWidget(configurations.getWidgetId())
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // A script that resolves to no pipe is ignored.
        pipeManager.getPipeByScript(event.script)?.startExecution()
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        // createFromAsset throws if the asset is missing. terminalTypeface must be set before the
        // lines below, because typeface reads it through getTypeface.
        terminalTypeface = Typeface.createFromAsset(that.assets, event.value)
        inputDisplay.typeface = typeface
        indicatorTv.typeface = typeface
        (mIOHelper as? IOHelper.Configurable)?.setTypeface(typeface)
        displayView?.setTypeface(typeface)
        consoleView?.changeTypeface(typeface)
        onTypefaceChanged()
    }

    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangedEvent) {
        // The old widget is paused, destroyed and its views removed before the new one is built,
        // so the layout only holds the new widget's views.
        currentWidget?.onPause()
        currentWidget?.onDestroy()

        findViewById<ViewGroup>(R.id.widgetLayout)?.removeAllViews()
        currentWidget = WidgetFactory.createWidget(event.widgetId)
        // The new widget is set up, colored with the current theme text color, entered with an
        // empty callback and then resumed.
        currentWidget?.let {
            setupWidget(it)
            it.setTextColor(themeTextColor)
            it.enter({}, false)
            it.onResume()
        }
    }

    override fun getLoadingWallpaperView(): View {
        return findViewById<View>(R.id.loading_wallpaper_view)
    }

    override fun setContentView() {
        setContentView(R.layout.home_terminal)

        // terminalTypeface is set here first because the console tab below receives it right
        // after creation.
        terminalTypeface = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(launchParams.typeface))
        val consoleContainer: ViewGroup = findViewById(R.id.console_container)
        // The tab is attached to this activity before its view is created inside
        // console_container. It then receives the typeface set just above.
        consoleView = ConsoleTabFactory.createTab(configurations.getConsoleStyle())
        consoleView!!.let {
            it.attachConsole(this)
            val view = it.createView(that, consoleContainer)
            it.changeTypeface(terminalTypeface)
            consoleContainer.addView(view)
        }
    }

    override fun setupConsoleThemeColor(background: Int, textColor: Int) {
        super.setupConsoleThemeColor(background, textColor)
        // The console tab receives the colors only after the parent has applied them.
        consoleView?.setColors(background, textColor)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // Spreads the theme color to the console tab, the current widget, the divider line and
        // both divider labels.
        consoleView?.setThemeColor(color)
        currentWidget?.setTextColor(color)

        findViewById<TerminalLineView>(R.id.result_div_lv).setColor(color)

        findViewById<TextView>(R.id.result_div_tv1).setTextColor(color)
        findViewById<TextView>(R.id.result_div_tv2).setTextColor(color)
    }

    override fun showInputMethod(restarted: Boolean): Boolean {
        // With a tabbed console, the keyboard is not shown while any tab other than home is
        // selected. In that case the method returns false without calling the parent.
        if (consoleView is AbstractConsoleTab && !((consoleView as AbstractConsoleTab).isHomeTabSelected())) {
            return false
        }
        return super.showInputMethod(restarted)
    }

    override fun start(url: String) {
        // Opens the url in WebviewActivity.
        WebviewActivity.start(that, url)
    }
}
