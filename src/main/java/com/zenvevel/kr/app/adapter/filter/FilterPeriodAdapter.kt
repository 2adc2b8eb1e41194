/*
 * Shows a list of PeriodDetail entries as tappable rows and reports taps to a
 * FilterPeriodCallback. setData replaces the list contents in place and redraws every row. A tap
 * stores the row's position in indexOfHighlightedItem, whose setter rebinds the old and new rows,
 * and then passes the item and position to the callback. Each bind styles a row from
 * item.isSelected alone, so changing the highlight index only triggers a redraw and does not
 * decide which row looks selected.
 */
package com.zenvevel.kr.app.adapter.filter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.databinding.ItemFilterPeriodBinding
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.filter.PeriodDetail

class FilterPeriodAdapter(
    val listPeriod: MutableList<PeriodDetail>,
    val callback: FilterPeriodCallback
): RecyclerView.Adapter<FilterPeriodAdapter.ViewHolder>() {

    // Refreshes both the previously and the newly highlighted rows
    var indexOfHighlightedItem: Int = -1
        set(value) {
            val previous = field
            field = value
            notifyItemChanged(previous)
            notifyItemChanged(field)
        }

    interface FilterPeriodCallback{
        fun onChoosePeriod(item: PeriodDetail, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listPeriod[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<PeriodDetail>) {
        listPeriod.clear()
        listPeriod.addAll(data)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return listPeriod.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFilterPeriodBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, parent)
    }

    inner class ViewHolder(
        private val binding: ItemFilterPeriodBinding,
        val parent: ViewGroup
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * This runs on every rebind of a recycled view, so both branches must set the colour,
         * checked state and check-mark visibility, or a row would keep the look of the item it
         * last showed.
         */
        fun bind(item: PeriodDetail) {
            binding.namePeriod.text = item.name
            binding.namePeriod.throttleFirst {
                // adapterPosition is read when the tap happens, not at bind time, so it matches
                // the row's current place even if rows have shifted since binding.
                indexOfHighlightedItem = adapterPosition
                callback.onChoosePeriod(item, adapterPosition)
            }

            if (item.isSelected) {
                binding.namePeriod.setTextColor(Color.parseColor("#7C87E3"))
                binding.namePeriod.isChecked = true
                binding.checkedPeriodFilterLens.visibility = View.VISIBLE

            } else {
                binding.namePeriod.setTextColor(Color.parseColor("#424853"))
                binding.namePeriod.isChecked = false
                binding.checkedPeriodFilterLens.visibility = View.GONE

            }
            binding.executePendingBindings()
        }

    }

}
