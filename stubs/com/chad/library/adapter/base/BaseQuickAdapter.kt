// Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which
// Maven Central does not serve: one item layout, convert() binds an item to its holder.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {

    private var data: List<T> = emptyList()

    protected abstract fun convert(helper: VH, item: T)

    fun setNewData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = data.getOrNull(position)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Every adapter of this project binds with BaseViewHolder itself.
        @Suppress("UNCHECKED_CAST")
        return BaseViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, data[position])
    }
}
