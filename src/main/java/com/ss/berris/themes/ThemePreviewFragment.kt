/*
 * Store screen that shows a large preview image of one theme, passed in as the serializable
 * argument "theme". On Lollipop and later it enters with a shared-element move transition. Once
 * the view exists, it loads the image and forces the store bottom bar visible through its
 * `showBottomBar` override.
 */
package com.ss.berris.themes

import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.aris.launcher.camo.R
import com.ss.berris.store.BaseStoreFragment
import com.ss.common.WrapImageLoader

class ThemePreviewFragment : BaseStoreFragment() {

    /**
     * Set only in `onViewCreated`, so reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var theme: Theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transition inflation needs Lollipop or later, and older versions just skip the
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition = TransitionInflater.from(context)
                .inflateTransition(R.transition.move)
            sharedElementEnterTransition = transition
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment has no arguments, and the cast fails if "theme" is not a `Theme`.
        theme = arguments!!.getSerializable("theme") as Theme

        val loader = WrapImageLoader.getInstance()
        loader.displayImage(ThemeImageUrlHelper.getImageUrl(theme), requireView().findViewById<ImageView>(R.id.preview_image))
        // Calls the override below, which runs the base behaviour first and then makes the bar
        // visible.
        showBottomBar()
    }

    override fun showBottomBar() {
        super.showBottomBar()
        // Looked up in this fragment's own view, so the layout must contain `store_bottom_bar`.
        val bottomBar = requireView().findViewById<LinearLayout>(R.id.store_bottom_bar)
        bottomBar.visibility = View.VISIBLE
    }
}
