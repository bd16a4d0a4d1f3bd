/*
 * Robolectric tests of the launcher's home activity, each starting it through a fresh
 * ActivityController after writing the console style and widget id to the internal_configs
 * preferences, then advancing the main looper's clock so that delayed start-up work runs. The test
 * instance registers on the default EventBus, so every event posted during a test is recorded and
 * can be checked by type with posted(). The checks cover launch parameters, the tab bar in the
 * four console styles, widgets, fonts, theme files, keyboard defaults and links. reset() and
 * tearDown() bracket each test because the bus, the remote config, the purchase answer, the ad
 * switch and the default locale are global state.
 */
package com.ss.terminal

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import com.aris.launcher.camo.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.ss.aris.ConsoleTheme
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.StartPipeEvent
import com.ss.arison.event.*
import com.ss.berris.configs.ThemeConfigApplier
import com.ss.berris.impl.WallpaperConfigs
import com.ss.berris.news.WebviewActivity
import com.ss.berris.storage.ConfigFiles
import com.ss.berris.themes.ThemeConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Every controller a test builds, so that tearDown can take each one through pause, stop and
     * destroy.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Every object the bus delivers to onEvent while this instance is registered, in posting
     * order.
     */
    private val events = ArrayList<Any>()
    /**
     * The default locale when the instance is made; tearDown restores it after
     * keyboardDefaultsByLocale sets Japan.
     */
    private val locale = Locale.getDefault()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("internal_configs", 0)

    /**
     * With EventBus's default event inheritance, a handler taking Any receives every posted event.
     */
    @Subscribe
    fun onEvent(e: Any) {
        events.add(e)
    }

    /**
     * Clears the map defaults so that remote-config reads fall back to the XML defaults, makes
     * purchases answer CANCELED, lets ad loads fill again, and then registers for events.
     */
    @Before
    fun reset() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
        billing.PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
        EventBus.getDefault().register(this)
    }

    /**
     * Destroys every activity the test built, leaves the bus so that this instance gets no events
     * from a later test, and restores the locale.
     */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        Locale.setDefault(locale)
    }

    /**
     * commit() writes the style and widget id synchronously, before setup() runs create, start,
     * postCreate, resume and visible; both default to 0.
     */
    private fun start(style: Int = 0, widget: Int = 0): A3isTerminalHome {
        prefs.edit().putInt("console_style", style).putInt("widget_id", widget).commit()
        val c = Robolectric.buildActivity(A3isTerminalHome::class.java).setup()
        controllers.add(c)
        return c.get()
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs everything that falls due, which
     * is how the tests reach delayed animations and widget ticks.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The tab bar in the console container: child 0 is the home tab, and each later child belongs
     * to an opened page.
     */
    private fun A3isTerminalHome.bar() = findViewById<ViewGroup>(R.id.console_container).findViewById<ViewGroup>(R.id.bar)
    /**
     * The first child of the page container, which is the home page shown while the home tab is
     * active.
     */
    private fun A3isTerminalHome.homePage() = findViewById<ViewGroup>(R.id.terminal_new_window).getChildAt(0)
    private fun View.label() = findViewById<TextView>(R.id.titlebar_label)
    /**
     * The casts throw ClassCastException, failing the test, if the background is not a plain
     * colour or the view is not a CardView.
     */
    private fun bg(v: View) = (v.background as ColorDrawable).color
    private fun card(v: View) = (v as CardView).cardBackgroundColor.defaultColor
    /**
     * Recorded events of type T, in the order they were posted.
     */
    private inline fun <reified T> posted() = events.filterIsInstance<T>()

    /**
     * Starts in the default classic style and expects the ConsoleTheme defaults to be stored as
     * launch parameters (wallpaper, init text, five text colours), each with its event, and the
     * bar and result dividers to be fully opaque only after five seconds of looper time.
     */
    @Test
    fun startShowsConsoleAndAppliesLaunchParams() {
        val home = start()
        val theme = ConsoleTheme()
        assertNotNull(home.findViewById<View>(R.id.terminalConsoleView)) // classic style
        assertSame(home.typeface, home.inputDisplay.typeface)
        assertEquals(theme.wallpaper, app.getSharedPreferences("wallpaper_configs", 0)
                .getString("wallpaper_" + home.packageName, null))
        assertTrue(posted<WallpaperChangedEvent>().any { it.value == theme.wallpaper })
        assertEquals(theme.initText, prefs.getString("init_text", null))
        assertEquals(theme.initText, home.inputDisplay.text.toString())
        val colours = listOf(ColorType.BASE, ColorType.THEME, ColorType.PIPE, ColorType.APP, ColorType.CONTACT)
        colours.forEach { assertEquals(theme.primaryColor, prefs.getInt("text_color_$it", 0)) }
        assertTrue(posted<TextColorChangedEvent>().map { it.type }.containsAll(colours))
        // Still transparent right after setup, since the fade-in waits on the looper.
        assertEquals(0f, home.findViewById<View>(R.id.result_div_tv1).alpha)
        idle(5000)
        assertEquals(1f, home.bar().alpha)
        assertEquals(1f, home.findViewById<View>(R.id.result_div_tv1).alpha)
        assertEquals(1f, home.findViewById<View>(R.id.result_div_tv2).alpha)
    }

    /**
     * Style 3 with start-up items 1 and 3: the test expects one widget tab for each, the second
     * opened 600 ms after the first.
     */
    @Test
    fun startUpItemsAndStartPipeEventOpenWidgetTabs() {
        prefs.edit().putInt("console_style", 3).putString("start_up_items", "1;3;").commit()
        // Only create() here, so the listener below is attached before start and resume open any
        // start-up tab.
        val c = Robolectric.buildActivity(A3isTerminalHome::class.java).create()
        controllers.add(c)
        val home = c.get()
        val bar = home.bar()
        val added = ArrayList<Long>()
        bar.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(p: View, v: View) { added.add(SystemClock.uptimeMillis()) }
            override fun onChildViewRemoved(p: View, v: View) {}
        })
        c.start().postCreate(null).resume().visible()
        idle(3000)
        assertEquals(2, added.size)
        assertTrue(Math.abs(added[1] - added[0] - 600) <= 50) // 600 ms apart (frames advance the clock)
        assertEquals("widget", bar.getChildAt(1).label().text)
        // Page 0 is the home page, so page 1 belongs to item 1 (the time) and page 2 to item 3
        // (the date); page 2 is the visible one because it opened last.
        val pages = home.findViewById<ViewGroup>(R.id.terminal_new_window)
        assertNotNull(pages.getChildAt(1).findViewById<View>(R.id.home_widget_time))
        assertNotNull(pages.getChildAt(2).findViewById<View>(R.id.home_widget_date))
        assertEquals(View.VISIBLE, pages.getChildAt(2).visibility)

        // A script for pipe 58 with widgetId=5 is expected to open a fourth tab holding the uptime
        // widget.
        EventBus.getDefault().post(StartPipeEvent(PRI("pipe").addId(58).addExecutable("?widgetId=5").toString()))
        assertEquals(4, bar.childCount)
        val uptime = pages.getChildAt(3).findViewById<TextView>(R.id.home_widget_uptime)
        // scripts naming no base pipe, no id or no known widget open nothing
        listOf("pipe://99/?widgetId=2", "nonsense", "pipe://58/?widgetId=9", "pipe://58/?widgetId=x")
                .forEach { EventBus.getDefault().post(StartPipeEvent(it)) }
        assertEquals(4, bar.childCount)
        // the widget ticks until its tab is closed
        val before = uptime.text.toString()
        idle(2000)
        val ticked = uptime.text.toString()
        assertNotEquals(before, ticked)
        // Closing the tab must stop its ticking, so after two more seconds the text still equals
        // the last reading.
        bar.getChildAt(3).findViewById<View>(R.id.titlebar_btn_close).performClick()
        idle(2000)
        assertEquals(ticked, uptime.text.toString())
    }

    @Test
    fun consoleTabsInEachStyle() {
        val red = Color.RED
        val blue = Color.BLUE
        for (style in 0..3) {
            val home = start(style)
            idle(5000)
            val page = View(home)
            val tab = home.displayViewInTerminal(page, Pipe(58, "one") {})
            if (style == 2) { // no tabs: an overlay
                assertNull(tab)
                // In style 2 the page is expected to hang in a view with id content under the
                // overlay container, and showInputMethod(false) answers true, just as it does on
                // the home page.
                assertEquals(R.id.content, (page.parent as View).id)
                assertTrue(generateSequence(page.parent) { it.parent }.contains(home.findViewById(R.id.home_overlay_container)))
                assertTrue(home.showInputMethod(false))
                continue
            }
            val bar = home.bar()
            val homePage = home.homePage()
            // Child 1 is the new tab; opening it hides the home page, and showInputMethod(false)
            // answers false while a page tab is active.
            assertEquals("one", bar.getChildAt(1).label().text)
            assertEquals(View.VISIBLE, page.visibility)
            assertEquals(View.GONE, homePage.visibility)
            assertFalse(home.showInputMethod(false))
            // A second page hides the first; clicking a tab shows its page and hides the others,
            // and the home tab brings the home page back.
            val page2 = View(home)
            home.displayViewInTerminal(page2, Pipe(58, "two") {})
            assertEquals(View.GONE, page.visibility)
            bar.getChildAt(1).performClick()
            assertEquals(View.VISIBLE, page.visibility)
            assertEquals(View.GONE, page2.visibility)
            bar.getChildAt(0).performClick()
            assertEquals(View.VISIBLE, homePage.visibility)
            assertTrue(home.showInputMethod(false))
            // Selects tab one again, so that the later click on child 2 changes the selection.
            bar.getChildAt(1).performClick()

            // colours: the theme colour and the terminal bar colour
            EventBus.getDefault().post(TextColorChangedEvent(ColorType.THEME, red))
            // Blue is both stored as the terminal bar colour and posted; only style 1 is expected
            // to paint its bar with it.
            home.configurations.setTextColor(ColorType.TERMINAL_BAR, blue)
            EventBus.getDefault().post(TextColorChangedEvent(ColorType.TERMINAL_BAR, blue))
            // In every style but 1, the home tab is expected to take the theme colour, red.
            if (style != 1) assertEquals(red, bg(bar.getChildAt(0)))
            bar.getChildAt(2).performClick() // restyles the titles
            val (selected, other) = bar.getChildAt(2) to bar.getChildAt(1)
            if (style == 1) {
                assertEquals(blue, bg(home.findViewById(R.id.barScrollView)))
                // Style 1 draws its titles as cards: the selected card is the bar colour blended
                // 30% toward black, the others 20% toward white, and the tab reports the selected
                // card's colour as its theme colour.
                assertEquals(ColorUtils.blendARGB(blue, Color.BLACK, 0.3f), card(selected))
                assertEquals(ColorUtils.blendARGB(blue, Color.WHITE, 0.2f), card(other))
                assertEquals(card(selected), tab!!.getThemeColor())
                assertSame(home.typeface, other.label().typeface)
            } else {
                // Other styles fill the selected title with red and write its label in black,
                // while unselected labels are red.
                assertEquals(red, bg(selected))
                assertEquals(Color.BLACK, selected.label().currentTextColor)
                assertEquals(red, other.label().currentTextColor)
                // 102 of 255 is 40% opacity, so the style-3 bar background becomes 0x66FF0000.
                if (style == 3) assertEquals(ColorUtils.setAlphaComponent(red, 102), bg(home.findViewById(R.id.bar_background)))
            }

            // closing activates the last tab
            other.findViewById<View>(R.id.titlebar_btn_close).performClick()
            assertEquals(2, bar.childCount)
            assertNull(page.parent)
            assertEquals(View.VISIBLE, page2.visibility)
            // Closing the last page tab leaves only the home tab and shows the home page again.
            bar.getChildAt(1).findViewById<View>(R.id.titlebar_btn_close).performClick()
            assertEquals(1, bar.childCount)
            assertEquals(View.VISIBLE, homePage.visibility)
            assertTrue(home.showInputMethod(false))
        }
    }

    @Test
    fun widgetAtStartAndWidgetChangedEvent() {
        // Widget 5 is the uptime widget, whose text is expected to begin with "$ uptime" after 100
        // ms.
        val home = start(widget = 5)
        val layout = home.findViewById<ViewGroup>(R.id.widgetLayout)
        val oldUptime = layout.findViewById<TextView>(R.id.home_widget_uptime)
        idle(100)
        val shown = oldUptime.text.toString()
        assertTrue(shown.startsWith("$ uptime"))

        val (time, day, date) = listOf(R.id.home_widget_time, R.id.home_widget_weekday, R.id.home_widget_date)
        // The views that each widget id is expected to show; after each event the layout must hold
        // one child, and of all the listed ids exactly those for that widget must be found.
        val marks = mapOf(1 to listOf(time), 2 to listOf(day, date), 3 to listOf(time, date),
                4 to listOf(R.id.home_widget_battery), 5 to listOf(R.id.home_widget_uptime))
        val all = marks.values.flatten().toSet()
        for ((id, shows) in marks) {
            EventBus.getDefault().post(WidgetChangedEvent(id))
            assertEquals(1, layout.childCount)
            all.forEach { assertEquals(it in shows, layout.findViewById<View>(it) != null) }
        }
        // Three seconds let the newest uptime widget tick, while the first one, replaced by the
        // first event, must not change.
        idle(3000)
        assertEquals(shown, oldUptime.text.toString()) // the old widget stopped
        assertNotEquals(shown, layout.findViewById<TextView>(R.id.home_widget_uptime).text.toString())

        // An unknown id, 42, empties the layout and leaves no current widget.
        EventBus.getDefault().post(WidgetChangedEvent(42))
        assertEquals(0, layout.childCount)
        assertNull(home.getCurrentWidget())
    }

    @Test
    fun terminalFontChangeEventReappliesTypeface() {
        // Style 1, so that the home tab's label is among the views that must take the new font.
        val home = start(style = 1)
        val old = home.typeface
        EventBus.getDefault().post(TerminalFontChangeEvent("ubuntu.ttf"))
        val font = home.typeface
        assertNotSame(old, font)
        listOf(home.inputDisplay, home.indicatorTv, home.displayView!!, home.bar().getChildAt(0).label())
                .forEach { assertSame(font, it.typeface) }
        // A font that cannot be loaded leaves the typeface as it was.
        EventBus.getDefault().post(TerminalFontChangeEvent("missing.ttf"))
        assertSame(font, home.typeface)
    }

    @Test
    fun themesAtStart() {
        // A theme.json in filesDir that lists item 4 and an icon pack inside its nested extras
        // string.
        File(app.filesDir, "theme.json").writeText("""{"items":"4;","extras":"{\"iconPack\":\"pk\"}"}""")
        start()
        assertEquals("4;", prefs.getString("start_up_items", null)) // bundled default theme
        assertEquals("pk", prefs.getString("icon_pack", null))
        assertTrue(posted<TerminalFontChangeEvent>().any { it.value == "ubuntu.ttf" }) // theme.json from assets
        assertEquals("ubuntu.ttf", prefs.getString("terminal_typeface", null))

        // A second start with a new theme.json and an unlocked.json: the items are expected to
        // stay 4, while the unlocked extras set the icon pack.
        File(app.filesDir, "theme.json").writeText("""{"items":"2;"}""")
        File(app.filesDir, "unlocked.json").writeText("""{"extras":"{\"iconPack\":\"unl\"}"}""")
        // removeAt(0) keeps tearDown from destroying this activity a second time.
        controllers.removeAt(0).pause().stop().destroy()
        val c = Robolectric.buildActivity(A3isTerminalHome::class.java).setup()
        controllers.add(c)
        assertEquals("4;", prefs.getString("start_up_items", null)) // default theme only once
        assertEquals("unl", prefs.getString("icon_pack", null))
        assertEquals("", c.get().inputDisplay.text.toString()) // no launch params
    }

    @Test
    fun keyboardDefaultsByLocale() {
        // With a Japanese locale, the keyboard defaults are expected only when the remote value
        // keyboard_as_df_langs lists ja; the test tries it once with fr alone and once with fr;ja.
        Locale.setDefault(Locale.JAPAN)
        val home = start()
        assertFalse(prefs.contains("input_method"))
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("keyboard_as_df_langs" to "fr;"))
        // Calling applyLaunchParams again reads the remote value anew; with fr alone, nothing is
        // stored and no event is posted.
        home.applyLaunchParams()
        assertFalse(prefs.contains("input_method"))
        assertTrue(posted<InputMethodChangedEvent>().isEmpty())

        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("keyboard_as_df_langs" to "fr;ja"))
        // With ja listed, the test expects input method 1, the button colour, symbols on and
        // exactly one InputMethodChangedEvent.
        home.applyLaunchParams()
        assertEquals(1, prefs.getInt("input_method", 0))
        assertEquals(Color.parseColor("#1F3A52"), prefs.getInt("keyboard_button_color", 0))
        assertTrue(prefs.getBoolean("display_symbols", false))
        assertEquals(1, posted<InputMethodChangedEvent>().single().inputMethod)
    }

    @Test
    fun startUrlOpensWebview() {
        val home = start()
        // A URL is expected to start WebviewActivity; the test feeds that intent to a new
        // activity, whose content view must be a WebView that loaded the same URL.
        home.start("https://example.com/news")
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup()
        controllers.add(web)
        val view = web.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://example.com/news", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun defaultTextColorsAndBannerContainer() {
        // Each text colour type is expected to default to its ConsoleTheme colour, the terminal
        // background and bar to fixed colours, and the banner container to be the same placeholder
        // view on every call.
        val home = start()
        val theme = ConsoleTheme()
        assertEquals(theme.primaryColor, home.getDefaultTextColor(ColorType.BASE))
        assertEquals(theme.secondaryColor, home.getDefaultTextColor(ColorType.THEME))
        assertEquals(theme.accentColor, home.getDefaultTextColor(ColorType.APP))
        assertEquals(theme.boundaryColor, home.getDefaultTextColor(ColorType.CONTACT))
        assertEquals(theme.cursorColor, home.getDefaultTextColor(ColorType.PIPE))
        assertEquals(Color.parseColor("#FF152333"), home.getDefaultTextColor(ColorType.TERMINAL_BACKGROUND))
        assertEquals(Color.parseColor("#FF1F3A52"), home.getDefaultTextColor(ColorType.TERMINAL_BAR))
        val banner = home.getBannerContainer()
        assertEquals(R.id.banner_placeholder, banner!!.id)
        assertSame(banner, home.getBannerContainer())
    }

    @Test
    fun themeFilesAndApplierRules() {
        // Without an unlocked.json, and with one holding text that is not JSON, the unlocked
        // config reads as null, while the theme config comes from the bundled asset.
        assertNull(ThemeConfigs.readUnlockedConfig(app))
        assertEquals("ubuntu.ttf", ThemeConfigs.readThemeConfig(app)!!.getString("typeface")) // the asset
        ConfigFiles.write(app, "unlocked.json", "not json")
        assertNull(ThemeConfigs.readUnlockedConfig(app))

        val black = Color.BLACK.toString()
        // Colours are taken as #-strings or as ints, a field left out (such as primaryColor)
        // writes nothing, and the wallpaper is stored and posted as Color.BLACK's decimal string,
        // -16777216.
        ThemeConfigApplier.applyFromJson(app, JSONObject("""{"secondaryColor":"#FF112233","accentColor":5,"wallpaper":"#000000"}"""), "")
        assertEquals(Color.parseColor("#FF112233"), prefs.getInt("text_color_THEME", 0))
        assertEquals(5, prefs.getInt("text_color_APP", 0))
        assertFalse(prefs.contains("text_color_BASE"))
        assertEquals(black, WallpaperConfigs(app).getWallpaper(app.packageName))
        assertEquals(black, posted<WallpaperChangedEvent>().single().value)

        // an unlocked theme takes the launch defaults where it has no field
        ThemeConfigApplier.applyFromJson(app, JSONObject("""{"initText":"hi","accentColor":7}"""), "", true)
        assertEquals(ConsoleTheme().primaryColor, prefs.getInt("text_color_BASE", 0))
        assertEquals(7, prefs.getInt("text_color_APP", 0))
        assertEquals(ConsoleTheme().wallpaper, WallpaperConfigs(app).getWallpaper(app.packageName))
        assertEquals("hi", prefs.getString("init_text", null))
        // A JSON array where an object is expected makes applyFromString throw JSONException.
        assertThrows(JSONException::class.java) { ThemeConfigApplier.applyFromString(app, "[]", "") }
    }
}
