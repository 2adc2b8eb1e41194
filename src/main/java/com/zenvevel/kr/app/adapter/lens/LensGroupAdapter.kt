/*
 * Lists lens categories, shows the selected row in orange text and reports selections to an
 * optional listener. A selection comes from a tap, from setDataLensGroup when a new list arrives,
 * or from setSelected. Each of these stores the index in itemClick, then passes the category at
 * that index to onLensGroupSelect when the index is in range. onBindViewHolder reads itemClick to
 * color rows, and sizes each row from width, which onCreateViewHolder sets from the screen width.
 */
package com.zenvevel.kr.app.adapter.lens

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lens.LensCategory
import com.zenvevel.kr.app.utils._other.UIUtils

open class LensGroupAdapter(private val groupLensListener: OnLensGroupFooterAdapterListener? = null)
    : RecyclerView.Adapter<LensGroupAdapter.LensGroupVH>() {

    private lateinit var context: Context
    private var listLensGroup : MutableList<LensCategory> = arrayListOf()
    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    private var itemClick: Int? = -1
    /**
     * Time of the last handled tap, in milliseconds since boot, used by the one-second guard.
     */
    private var lastTimeClicked: Long = 0

    /**
     * Usable width in pixels, rewritten on every onCreateViewHolder call; each row takes a
     * percentage of it.
     */
    var width = 0
    /**
     * Binding does not read this; each assignment redraws the row at the previous index.
     */
    var indexOfItem = -1
        set(value) {
            val old = field
            field = value
            notifyItemChanged(old)
        }

    inner class LensGroupVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameLensGroup: TextView = itemView.findViewById(R.id.nameLensGroup)

        init {
            itemView.setOnClickListener {

                // Ignore clicks that arrive within a second of the last handled one
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) return@setOnClickListener

                // The highlight moves to the tapped row: once the group is reported, every row is
                // redrawn, the old one plain.
                itemClick = adapterPosition
                listLensGroup.getOrNull(adapterPosition)?.let { group ->
                    groupLensListener?.onLensGroupSelect(group, adapterPosition)
                }
                notifyDataSetChanged()

                lastTimeClicked = SystemClock.elapsedRealtime()
            }
        }
    }

    interface OnLensGroupFooterAdapterListener {
        fun onLensGroupSelect(data: LensCategory?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LensGroupVH {
        context = parent.context
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lens_group_footer, parent, false)
        // Screen width less 40 dp: with 1080 px at density 3, 1080 - 120 = 960.
        width = UIUtils.getScreenWidth() - UIUtils.convertDpToPixel(40.0f, context).toInt()
        return LensGroupVH(view)
    }

    override fun getItemCount(): Int = listLensGroup.size

    override fun onBindViewHolder(holder: LensGroupVH, position: Int) {
        // The fourth row gets 24% and the others 19%. The integer division runs first, so 960 /
        // 100 = 9, giving 216 px and 171 px.
        if (position == 3) {
            holder.itemView.layoutParams.apply { this.width = this@LensGroupAdapter.width / 100 * 24 }
        } else {
            holder.itemView.layoutParams.apply { this.width = this@LensGroupAdapter.width / 100 * 19 }
        }

        listLensGroup[position].apply {
            holder.apply {
                nameLensGroup.text = name

                if (itemClick != null && position == itemClick) {
                    nameLensGroup.setTextColor(ContextCompat.getColor(context, R.color.color_text_orange))
                } else {
                    nameLensGroup.setTextColor(ContextCompat.getColor(context, R.color.colorText))
                }
            }
        }
    }

    /**
     * The highlight index is stored before the rows are redrawn, so the new list binds with it. An
     * index outside the new list highlights nothing and reports nothing.
     */
    fun setDataLensGroup(newList: List<LensCategory>, position: Int) {
        itemClick = position
        listLensGroup.clear()
        listLensGroup.addAll(newList)
        notifyDataSetChanged()
        listLensGroup.getOrNull(position)?.let { data ->
            groupLensListener?.onLensGroupSelect(data, position)
        }
    }

    /**
     * Records and reports the selection but calls no notify method, so the orange text appears on
     * the next rebind.
     */
    fun setSelected(position: Int) {
        itemClick = position
        listLensGroup.getOrNull(position)?.let { data ->
            groupLensListener?.onLensGroupSelect(data, position)
        }
    }

    open fun notifyOldItem(position: Int) {
        indexOfItem = position
    }
}
