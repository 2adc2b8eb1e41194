/*
 * Lists GDIA choices as checkable name labels, marking a row checked, colored and ticked when its
 * isSelected flag is set. It follows the brand and color lists' path from inflation to bind to
 * callback. It holds a read-only List with no setData, so new contents need a new adapter.
 */
package com.zenvevel.kr.app.adapter.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.databinding.ItemFilterGdiaBinding
import com.zenvevel.kr.app.model.filter.GDIADetail

class FilterGDIAAdapter(val listGDIA: List<GDIADetail>, val callback: FilterGDIACallback) : RecyclerView.Adapter<FilterGDIAAdapter.ViewHolder>() {

    /**
     * Starts at -1 for no highlight; each set notifies the previous and new positions so both rows
     * rebind from their isSelected flags.
     */
    var indexOfHighlightedItem = -1
        set(selectedItem) {
            val prevItem = field
            field = selectedItem
            notifyItemChanged(prevItem)
            notifyItemChanged(field)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: GDIADetail = listGDIA[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return listGDIA.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding: ItemFilterGdiaBinding = ItemFilterGdiaBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding, parent)
    }

    inner class ViewHolder(val binding: ItemFilterGdiaBinding, val parent: ViewGroup)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GDIADetail) {
            binding.nameGDIA.text = item.name
            // Unlike the other filter lists, clicks use setOnClickListener directly with no
            // throttling; adapterPosition is read at click time.
            binding.nameGDIA.setOnClickListener {
                indexOfHighlightedItem = adapterPosition
                callback.onChooseGDIA(item, adapterPosition)
            }

            // isChecked follows isSelected, so the label's checked state matches its color and
            // tick.
            if (item.isSelected) {
                binding.nameGDIA.setTextColor(Color.parseColor("#7C87E3"))
                binding.nameGDIA.isChecked = true
                binding.checkedGDIAFilterLens.visibility = View.VISIBLE
            } else {
                binding.nameGDIA.setTextColor(Color.parseColor("#424853"))
                binding.nameGDIA.isChecked = false
                binding.checkedGDIAFilterLens.visibility = View.GONE
            }

            binding.executePendingBindings()
        }

    }

    public interface FilterGDIACallback{
        fun onChooseGDIA(item: GDIADetail, position: Int)
    }
}
