package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The card of a window laid over the home (layout_new_window): a title bar and its content.
 */
class OverlayRelativeLayout(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
