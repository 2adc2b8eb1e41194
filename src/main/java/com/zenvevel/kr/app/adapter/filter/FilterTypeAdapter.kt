/*
 * Shows TypeDetail entries as tappable rows, padded with empty placeholder items, and hands taps
 * on real entries to a FilterTypeCallback. setData copies and pads the input, then redraws
 * everything. bind hides placeholders, which are items with id 0, and styles real rows from
 * item.isSelected. Each tap first updates indexOfHighlightedItem, whose setter rebinds the
 * previous and new rows, and then calls onChooseType with the item and its current position.
 */
package com.zenvevel.kr.app.adapter.filter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.databinding.ItemFilterTypeBinding
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.filter.TypeDetail

class FilterTypeAdapter(
    var listType: MutableList<TypeDetail>,
    val callback: FilterTypeCallback
): RecyclerView.Adapter<FilterTypeAdapter.ViewHolder>() {

    // Refreshes both the previously and the newly highlighted rows
    var indexOfHighlightedItem: Int = -1
        set(value) {
            val previous = field
            field = value
            notifyItemChanged(previous)
            notifyItemChanged(field)
        }

    interface FilterTypeCallback{
        fun onChooseType(item: TypeDetail, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listType[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<TypeDetail>) {
        // Copied first: data may be the very list held here, and the caller's list stays as it was.
        val items = data.toMutableList()
        listType.clear()
        // The constructor's list is emptied by the clear above and is then replaced by the padded
        // copy, so later changes are not seen through the original list object.
        listType = items.addToList()
        notifyDataSetChanged()
    }

    // Inserts an empty placeholder item before every fourth entry
    private fun MutableList<TypeDetail>.addToList(): MutableList<TypeDetail> {
        // Insertions shift later items right while the loop still stops at the original count. For
        // example, with four entries, i=4 finds entry four at index 3 and puts a placeholder
        // there, giving five items with the placeholder at index 3.
        val count = size
        for (i in 1..count) {
            if (i % 4 == 0) {
                if (this[i - 1].id != 0) {
                    add(i - 1, TypeDetail())
                }
            }

            // If this pass added placeholders whose number plus count % 4 is greater than three,
            // the whole grown list is scanned again. Existing id-0 slots are left alone, and the
            // recursive call changes this same list in place.
            if (i == count && size - count + count % 4 > 3) {
                addToList()
            }

            if (i == count) {
                return this
            }
        }
        return this
    }

    override fun getItemCount(): Int {
        return listType.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFilterTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, parent)
    }

    inner class ViewHolder(
        val binding: ItemFilterTypeBinding,
        val parent: ViewGroup
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TypeDetail) {

            if (item.id == 0) {
                binding.csFilterType.visibility = View.GONE
            } else {
                binding.csFilterType.visibility = View.VISIBLE
                binding.nameType.text = item.name

                binding.nameType.throttleFirst {
                    // adapterPosition is read at tap time, so the stored index and the reported
                    // position follow the row if it has moved since binding.
                    indexOfHighlightedItem = adapterPosition
                    callback.onChooseType(item, adapterPosition)
                }

                if (item.isSelected) {
                    binding.nameType.setTextColor(Color.parseColor("#6C87E3"))
                    binding.nameType.isChecked = true
                    binding.checkedTypeFilter.visibility = View.VISIBLE

                } else {
                    binding.nameType.setTextColor(Color.parseColor("#424852"))
                    binding.nameType.isChecked = false
                    binding.checkedTypeFilter.visibility = View.GONE
                }
            }

            binding.executePendingBindings()
        }

    }
}
