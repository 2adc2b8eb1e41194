/*
 * Shows the lip group tabs, marks the chosen one in orange and tells the optional listener which
 * group was picked. The chosen index is kept in itemClick. Taps, setDataLipsGroup and setSelected
 * all write it, and the first two also redraw every row so the colour moves. Row widths are shares
 * of the screen width minus 40dp, worked out when a holder is created. indexOfItem is a separate
 * index whose setter only refreshes the row it held before.
 */
package com.zenvevel.kr.app.adapter.lips

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lips.LipsGroupDetail
import com.zenvevel.kr.app.utils._other.UIUtils

open class LipsGroupAdapter(private val groupLipsListener: OnLipsGroupAdapterListener? = null) : RecyclerView.Adapter<LipsGroupAdapter.LipsGroupVH>() {

    private lateinit var context: Context

    /**
     * -1 matches no position, so no tab is orange until a selection is set.
     */
    private var itemClick: Int? = -1
    private val listLipsGroupDetail = mutableListOf<LipsGroupDetail>()
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds. Starting at 0 lets the first
     * tap through.
     */
    private var lastTimeClicked: Long = 0

    var width: Int = 0
    interface OnLipsGroupAdapterListener {
        fun onLipsGroupSelect(data: LipsGroupDetail, position: Int)
    }

    inner class LipsGroupVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameOfLipsGroup = itemView.findViewById<TextView>(R.id.name_lips_group)
        init {
            itemView.setOnClickListener {
                // Ignore clicks that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) return@setOnClickListener
                itemClick = adapterPosition
                listLipsGroupDetail.getOrNull(adapterPosition)?.let { data ->
                    groupLipsListener?.onLipsGroupSelect(data, adapterPosition)
                }
                notifyDataSetChanged() // the tapped row highlighted, the old one plain
                // The timestamp is taken after the callback and the redraw, so the one-second
                // window starts once that work is done.
                lastTimeClicked = SystemClock.elapsedRealtime()
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LipsGroupVH {
        context = parent.context
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_lips_group_footer, parent, false)
        // Example: a 1080px screen at density 3 gives 1080 - 120 = 960.
        width = UIUtils.getScreenWidth() - UIUtils.convertDpToPixel(40f, context).toInt()
        return LipsGroupVH(item)
    }
    override fun getItemCount() = listLipsGroupDetail.size

    override fun onBindViewHolder(holder: LipsGroupVH, position: Int) {
        val data = listLipsGroupDetail[position]
        holder.nameOfLipsGroup.text = data.name
        holder.nameOfLipsGroup.setTextColor(ContextCompat.getColor(context, if (itemClick == position) R.color.color_text_orange else R.color.colorText))
        // Integer division truncates before scaling: 960/100*24 = 9*24 = 216px for the fourth tab
        // and 9*19 = 171px for the others.
        holder.itemView.layoutParams.width = if (position == 3) width / 100 * 24 else width / 100 * 19
    }

    /**
     * The callback fires after the redraw and only when position falls inside the new list.
     */
    fun setDataLipsGroup(list: List<LipsGroupDetail>, position: Int) {
        itemClick = position
        listLipsGroupDetail.clear()
        listLipsGroupDetail.addAll(list)
        notifyDataSetChanged()
        listLipsGroupDetail.getOrNull(position)?.let { data ->
            groupLipsListener?.onLipsGroupSelect(data, position)
        }
    }

    /**
     * Unlike a tap, this does not call notifyDataSetChanged, so the orange text moves only when
     * rows are bound again.
     */
    fun setSelected(position: Int) {
        itemClick = position
        listLipsGroupDetail.getOrNull(position)?.let { data ->
            groupLipsListener?.onLipsGroupSelect(data, position)
        }
    }

    // Setting a new index refreshes the previously stored item
    var indexOfItem: Int = -1
        set(value) {
            val oldValue = field
            field = value
            notifyItemChanged(oldValue)
        }
    /**
     * Subclasses may override this. Here it only passes through the indexOfItem setter, which
     * refreshes the previously stored row.
     */
    open fun notifyOldItem(position: Int) {
        indexOfItem = position
    }
}
