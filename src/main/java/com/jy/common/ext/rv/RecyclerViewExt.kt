package com.jy.common.ext.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list with spanCount columns (one by default).
 */
fun RecyclerView.vertical(spanCount: Int = 1): RecyclerView {
    // A span count below 1 is raised to 1, because GridLayoutManager rejects it.
    layoutManager = GridLayoutManager(context, spanCount.coerceAtLeast(1))
    return this
}

/**
 * Shows list with one layoutId row per item; bind fills a row. The adapter reads list itself, so
 * changes to it show after adapter.notifyDataSetChanged().
 */
fun <T> RecyclerView.bindData(
    list: List<T>,
    layoutId: Int,
    bind: (holder: RecyclerViewHolder, item: T, position: Int) -> Unit
) {
    // Each call installs a new adapter with a single view type, replacing any earlier adapter.
    adapter = object : RecyclerView.Adapter<RecyclerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) =
            bind(holder, list[position], position)
    }
}

class RecyclerViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
    /**
     * This calls findViewById on every use and caches nothing. A wrong V fails with a cast
     * exception at the call site.
     */
    fun <V : View> getView(id: Int): V = convertView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }
}
