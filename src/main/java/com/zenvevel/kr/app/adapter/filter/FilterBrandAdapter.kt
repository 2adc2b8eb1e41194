/*
 * Shows brand choices in a RecyclerView, drawing each row as a logo image or, when there is no
 * logo, the brand name, with a tick and highlighted border when the brand's isSelected flag is
 * set. onCreateViewHolder inflates a row binding and onBindViewHolder passes the brand at that
 * position to ViewHolder.bind. A row click stores the position in indexOfHighlightedItem, which
 * rebinds rows, then reports the brand and position through FilterBrandCallback. A row's look
 * comes only from isSelected, so a click shows only once that flag is updated.
 */
package com.zenvevel.kr.app.adapter.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.databinding.ItemFilterBrandBinding
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.filter.BrandDetail
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * listBrand is kept by reference, so setData rewrites the caller's list as well.
 */
class FilterBrandAdapter(val listBrand: MutableList<BrandDetail>, val callback: FilterBrandCallback) : RecyclerView.Adapter<FilterBrandAdapter.ViewHolder>() {

    /**
     * -1 means no row is highlighted yet; each set notifies both the old and new positions, e.g.
     * moving from 2 to 5 rebinds rows 2 and 5.
     */
    var indexOfHighlightedItem = -1
        set(selectedItem) {
            val prevItem = field
            field = selectedItem
            notifyItemChanged(prevItem)
            notifyItemChanged(field)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: BrandDetail = listBrand[position]
        holder.bind(item)
    }

    /**
     * Replaces the contents in place and redraws every row, since no per-item change is worked
     * out.
     */
    fun setData(data: List<BrandDetail>) {
        listBrand.clear()
        listBrand.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listBrand.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding: ItemFilterBrandBinding = ItemFilterBrandBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding, parent)

    }

    inner class ViewHolder(private val binding: ItemFilterBrandBinding, val parent: ViewGroup)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BrandDetail) {
            // adapterPosition is read when the click happens, not at bind time, so it matches the
            // row's current place even after items shift.
            binding.root.throttleFirst {
                indexOfHighlightedItem = adapterPosition
                callback.onChooseBrand(item, adapterPosition)
            }

            // Show the brand logo when there is one, otherwise the brand name
            if(item.logo != null && item.logo != ""){
                binding.tvCheckName.visibility = View.GONE
                binding.imgCheckName.visibility = View.VISIBLE

                // The logo value is a relative path appended to a fixed image host; Glide shows a
                // loading drawable while fetching and a broken-image drawable on failure.
                val logoUrl = "http://images.example:8014/" + item.logo
                Glide.with(parent.context).load(logoUrl).fitCenter()
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.loading_animation)
                            .error(R.drawable.ic_broken_image)
                    )
                    .into(binding.imgCheckName)
            }
            else{
                binding.tvCheckName.text = item.name
                binding.tvCheckName.visibility = View.VISIBLE
                binding.imgCheckName.visibility = View.GONE
            }


            if (item.isSelected) {
                // Text color is set only when the name is shown, that is, when there is no logo.
                if(item.logo == null || item.logo == ""){
                    binding.tvCheckName.setTextColor(Color.parseColor("#7C87E3"))
                }
                binding.checkedBrandFilterLens.visibility = View.VISIBLE
                binding.filterBrandRoot.background = ContextCompat.getDrawable(
                    parent.context,
                    R.drawable.border_button_orange_hover
                )
            } else {
                if(item.logo == null || item.logo == ""){
                    binding.tvCheckName.setTextColor(Color.parseColor("#424853"))
                }
                binding.checkedBrandFilterLens.visibility = View.GONE
                binding.filterBrandRoot.background = ContextCompat.getDrawable(parent.context, R.drawable.border_item_filter_deflaut)
            }

            // Runs pending data-binding updates now instead of on the next frame.
            binding.executePendingBindings()
        }

    }

    public interface FilterBrandCallback{
        fun onChooseBrand(item: BrandDetail, position: Int)
    }
}
