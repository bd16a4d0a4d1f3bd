// Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which
// Maven Central does not serve.
package com.chad.library.adapter.base

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * VISIBLE when visible, else INVISIBLE (as in 2.x).
     */
    fun setVisible(viewId: Int, visible: Boolean): BaseViewHolder {
        itemView.findViewById<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setImageResource(viewId: Int, imageResId: Int): BaseViewHolder {
        itemView.findViewById<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
