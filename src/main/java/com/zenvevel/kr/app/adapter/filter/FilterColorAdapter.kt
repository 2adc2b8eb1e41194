/*
 * Lists color choices, tinting each row's swatch with the color's hex code and labeling it with
 * its name, plus a tick when isSelected is set. Binding and clicks follow the same path as the
 * brand list: a click stores the row's position in indexOfHighlightedItem, which rebinds the old
 * and new rows, then passes the color and position to FilterColorCallback.
 */
package com.zenvevel.kr.app.adapter.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.databinding.ItemFilterColorBinding
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.filter.ColorDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants

class FilterColorAdapter(val listColor: MutableList<ColorDetail>, val callback: FilterColorCallback) : RecyclerView.Adapter<FilterColorAdapter.ViewHolder>() {

    var indexOfHighlightedItem = -1
        set(selectedItem) {
            val prevItem = field
            field = selectedItem
            notifyItemChanged(prevItem)
            notifyItemChanged(field)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: ColorDetail = listColor[position]
        holder.bind(item)
    }

    fun setData(data: List<ColorDetail>) {
        listColor.clear()
        listColor.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listColor.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding: ItemFilterColorBinding = ItemFilterColorBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding, parent)

    }

    inner class ViewHolder(private val binding: ItemFilterColorBinding, val parent: ViewGroup)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ColorDetail) {
            // color_code is a hex string without the leading '#'; if checkHexColor rejects it the
            // white constant is used so parseColor gets a valid value, e.g. "FF0000" becomes
            // "#FF0000".
            var hexColor: String = if(UIUtils.checkHexColor(item.color_code)) item.color_code else Constants.HEX_COLOR_WHITE
            binding.hexColorFilterLensView.background.setTint(Color.parseColor("#"+ hexColor))

            // Japanese name when the app language is Japanese and one exists
            binding.nameColorFilterLensView.text = if(BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_JAPAN) item.name_jp ?: item.name else item.name
            binding.csItemFilterColor.throttleFirst {
                indexOfHighlightedItem = adapterPosition
                callback.onChooseColor(item, adapterPosition)
            }


            if (item.isSelected) {
                binding.colorTickFilterLensView.visibility = View.VISIBLE
                // A selected label takes the color's own hex, or the HEX_COLOR_TEXT constant when
                // the code fails the check.
                val hexTextColor = if(UIUtils.checkHexColor(item.color_code)) item.color_code else Constants.HEX_COLOR_TEXT

                binding.nameColorFilterLensView.setTextColor(Color.parseColor("#"+hexTextColor))
            } else {
                binding.colorTickFilterLensView.visibility = View.GONE
                binding.nameColorFilterLensView.setTextColor(Color.parseColor("#424853"))
            }

            binding.executePendingBindings()
        }

    }

    public interface FilterColorCallback{
        fun onChooseColor(item: ColorDetail, position: Int)
    }
}
