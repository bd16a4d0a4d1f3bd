/*
 * Offers the user one free theme and applies it if they accept. show picks the first free theme id
 * that is not yet in the applied set and is bundled with the app, then fills the dialog's banner
 * and hint. On OK it dismisses, applies the theme and runs the caller's then. Cancel only
 * dismisses.
 */
package feature.freetheme

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeBanners
import com.ss.berris.themes.ThemeSetter
import com.ss.common.WrapImageLoader
import indi.shinado.piping.config.InternalConfigs

/**
 * Offers the first free theme not yet applied; applying it runs then. Shows nothing when every
 * free theme has been applied. The one mode, defaultMode, is a plain dialog.
 */
class FreeThemeDialog(context: Context, @Suppress("UNUSED_PARAMETER") mode: Int) : Dialog(context, R.style.MGDialog) {

    fun show(then: () -> Unit) {
        val applied = InternalConfigs(context).appliedThemesIds
        // With free ids 5,7 and "5" already applied, 7 is offered. If every id is applied, show
        // returns before anything is displayed.
        val id = FreeThemes.getFreeThemeIds(context).firstOrNull { !applied.contains(it.toString()) } ?: return
        // An id with no bundled theme also returns without showing.
        val theme: Theme = Theme.bundled(context).firstOrNull { it.id == id } ?: return

        setContentView(R.layout.store_dialog_free_theme)
        show()
        WrapImageLoader.getInstance().displayImage(ThemeBanners.getBannerUrl(id), findViewById<ImageView>(R.id.banner))
        findViewById<TextView>(R.id.hint_tv).text = context.getString(R.string.store_free_theme_content, theme.name)
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismiss()
            // The dialog is dismissed before setTheme runs, and then() runs only after OK.
            ThemeSetter.setTheme(context, theme)
            then()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun defaultMode(): Int = 0
    }
}
