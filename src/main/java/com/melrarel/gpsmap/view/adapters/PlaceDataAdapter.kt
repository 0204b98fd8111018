package com.melrarel.gpsmap.view.adapters

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melrarel.gpsmap.BR
import com.melrarel.gpsmap.model.entity.PlaceData

/**
 * Rows of places over the very list given, bound from [layout] with its `item` variable; a tap on
 * a row hands its place to [onItemClick].
 */
open class PlaceDataAdapter(
    private val list: List<PlaceData>,
    private val layout: Int,
    private val onItemClick: (PlaceData) -> Unit
) : RecyclerView.Adapter<PlaceDataAdapter.ViewHolder>() {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.binding.setVariable(BR.item, item)
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { onItemClick(item) }
    }
}
