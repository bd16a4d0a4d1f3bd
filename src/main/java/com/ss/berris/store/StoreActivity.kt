package com.ss.berris.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.camo.R
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeApplyHelper
import com.ss.berris.themes.ThemePreviewFragment
import com.ss.berris.themes.ThemeSetter
import com.ss.common.WrapImageLoader

/**
 * The store screen: a grid of the bundled themes; a picked theme opens in ThemePreviewFragment,
 * whose apply button applies it and closes the store.
 */
class StoreActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_activity)

        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is ThemePreviewFragment) {
                    v.findViewById<View>(R.id.store_apply_btn).setOnClickListener {
                        StoreEventLogger.log(this@StoreActivity, "apply_${f.theme.id}")
                        applyTheme(this@StoreActivity, f.theme) { finish() }
                    }
                }
            }
        }, false)

        val recyclerView = findViewById<RecyclerView>(R.id.store_themes_rv)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = ThemeAdapter(Theme.bundled(this)) { theme, preview -> showPreview(theme, preview) }
    }

    private fun showPreview(theme: Theme, preview: ImageView) {
        val fragment = ThemePreviewFragment()
        fragment.arguments = Bundle().apply { putSerializable("theme", theme) }
        supportFragmentManager.beginTransaction()
                .addSharedElement(preview, PREVIEW_TRANSITION)
                .add(R.id.store_container, fragment)
                .addToBackStack(null)
                .commit()
    }

    private class ThemeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.store_item_preview)
        val name: TextView = view.findViewById(R.id.store_item_name)
    }

    private class ThemeAdapter(private val themes: List<Theme>, private val onPick: (Theme, ImageView) -> Unit)
        : RecyclerView.Adapter<ThemeHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(LayoutInflater.from(parent.context).inflate(R.layout.store_item_theme, parent, false))
        }

        override fun getItemCount(): Int = themes.size

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            val theme = themes[position]
            holder.name.text = theme.name
            holder.preview.transitionName = "store_theme_${theme.id}"
            WrapImageLoader.getInstance().displayImage(theme.preview, holder.preview)
            holder.itemView.setOnClickListener { onPick(theme, holder.preview) }
        }
    }

    companion object {
        /**
         * The transition name of the preview fragment's image.
         */
        private const val PREVIEW_TRANSITION = "store_preview"

        fun start(context: Context) {
            context.startActivity(Intent(context, StoreActivity::class.java))
        }

        /**
         * Lists the bundled themes in recyclerView; a picked theme is applied as in the store, then
         * then runs.
         */
        fun displayThemes(activity: Activity, recyclerView: RecyclerView, from: String, then: () -> Unit) {
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            recyclerView.adapter = ThemeAdapter(Theme.bundled(activity)) { theme, _ ->
                StoreEventLogger.log(activity, "${from}_${theme.id}")
                applyTheme(activity, theme, then)
            }
        }

        /**
         * selectTheme leaves free themes (and earned super themes) to its caller, so they are
         * applied here.
         */
        private fun applyTheme(activity: Activity, theme: Theme, then: () -> Unit) {
            ThemeApplyHelper(activity, false).selectTheme(theme) {
                if (ThemeSetter.isFree(activity, theme)) {
                    ThemeSetter.setTheme(activity, theme)
                }
                then()
            }
        }
    }
}
