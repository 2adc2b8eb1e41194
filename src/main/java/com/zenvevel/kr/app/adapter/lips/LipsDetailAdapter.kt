/*
 * Shows one row of lip shades in a RecyclerView and reports taps to the listener given in the
 * constructor. setDataLipsList replaces the whole list along with the group number and the texture
 * holder `lack`, then redraws every row. Each bind works out a row's badges, selection frame,
 * colour swatch and texture cover from its LipsDetail and from the shared `lack`, so all rows in
 * one load show the same cover. A tap may first raise a counter in the app preferences, then hands
 * the listener the item, its position, the group and the item's download and selection flags.
 */
package com.zenvevel.kr.app.adapter.lips

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.model.lips.LipsKindDetailLack
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLip

class LipsDetailAdapter(private val onLipsDetailAdapterListener: OnLipsDetailAdapterListener) : RecyclerView.Adapter<LipsDetailAdapter.LipsVH>() {

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, so the click handler
     * can use it for the online check.
     */
    private lateinit var context: Context
    /**
     * Sent back unchanged as lipsGroup in every tap callback, and stays 0 until setDataLipsList
     * runs.
     */
    private var group = 0
    private var subGroup = -1

    val listLips = mutableListOf<LipsDetail>()
    /**
     * Its lip_texture_id picks the cover drawable for every row, not for each item.
     */
    private var lack: LipsKindDetailLack = LipsKindDetailLack()
    interface OnLipsDetailAdapterListener {
        fun onLipsFooterSelect(data: LipsDetail, positionLips: Int, lipsGroup: Int, download: Boolean, info: Boolean)
    }

    inner class LipsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageLipsFooter = itemView.findViewById<ImageView>(R.id.imageLipsFooter)
        val coverLipsFooter = itemView.findViewById<ImageView>(R.id.coverLipsFooter)
        val nameLipsFooter = itemView.findViewById<TextView>(R.id.nameLipsFooter)
        val favoriteLipsFooter = itemView.findViewById<ImageButton>(R.id.favoriteLipsFooter)
        val frameLipsFooter = itemView.findViewById<ConstraintLayout>(R.id.frameLipsFooter)
        val downloadLipsFooter = itemView.findViewById<ConstraintLayout>(R.id.downloadLipsFooter)
        val tagHot = itemView.findViewById<ImageView>(R.id.tag_hot_item_lip)
        val tagNew = itemView.findViewById<ImageView>(R.id.tag_new_item_lip)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LipsVH {
        context = parent.context
        return LipsVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_lips_footer, parent, false
            )
        )
    }
    override fun getItemCount() = listLips.size

    override fun onBindViewHolder(holder: LipsVH, position: Int) {
        val data = listLips[position]
        // The download overlay shows only while the item is not downloaded.
        holder.downloadLipsFooter.visibility = if (data.isDownload) View.GONE else View.VISIBLE
        holder.favoriteLipsFooter.visibility = if (data.isFavorite == 1) View.VISIBLE else View.GONE
        holder.tagHot.visibility = if (data.is_hot == 1) View.VISIBLE else View.GONE
        holder.tagNew.visibility = if (data.is_new == 1) View.VISIBLE else View.GONE

        // The selection frame needs both flags, so a selected item that is not downloaded shows no
        // frame.
        holder.frameLipsFooter.visibility = if (data.isSelected && data.isDownload) View.VISIBLE else View.GONE
        holder.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        holder.nameLipsFooter.text = data.color_name

        // Invalid color codes fall back to fully transparent
        var color = data.color_code ?: ""
        // Example: "ff0000" passes the check and is parsed as "#ff0000", while a null code becomes
        // "" and is replaced by the constant, so parseColor never receives an empty hex.
        if (!UIUtils.checkHexColor(color)) color = Constants.HEX_COLOR_TRANSPARENT
        holder.imageLipsFooter.background.setTint(Color.parseColor("#${color}"))

        holder.coverLipsFooter.setBackgroundResource(
            when (lack.lip_texture_id) {
                ConstantsLip.LIPS_TEXTURE_MATTE -> R.drawable.cover_lips_matte
                ConstantsLip.LIPS_TEXTURE_SATIN -> R.drawable.cover_lips_satin
                ConstantsLip.LIPS_TEXTURE_GLITTER -> R.drawable.cover_lips_glitter
                ConstantsLip.LIPS_TEXTURE_GLOSSY -> R.drawable.cover_lips_glossy
                ConstantsLip.LIPS_TEXTURE_LIP_BALM -> R.drawable.cover_lips_lips_balm
                else -> R.drawable.cover_lips_matte
            }
        )

        // The handler uses the position captured at bind time and does not read it again on click.
        holder.itemView.setOnClickListener {
            // Count the selection only when the item is usable (downloaded or online)
            if (!data.isSelected) {
                // Tapping an unselected item that is not downloaded while offline leaves the
                // counter as it is, but the listener is still called.
                if (listLips[position].isDownload || UIUtils.isOnline(context)) {
                    BlossomApplication.prefs?.countInfo = BlossomApplication.prefs?.countInfo!!+1
                }
            }
            // getOrNull skips the callback if the list has shrunk below the captured position. The
            // last two arguments come from the bound item, so info is true when the item was
            // already selected.
            listLips.getOrNull(position)?.let { selectedData ->
                onLipsDetailAdapterListener.onLipsFooterSelect(selectedData, position, group,data.isDownload,data.isSelected)
            }
        }
    }

    /**
     * Replaces the list instead of merging. The new group and lack apply to every row on the
     * redraw that notifyDataSetChanged triggers.
     */
    fun setDataLipsList(list: List<LipsDetail>, group: Int, subGroup: Int, lack: LipsKindDetailLack) {
        this.group = group
        this.subGroup = subGroup
        this.lack = lack
        listLips.clear()
        listLips.addAll(list)
        notifyDataSetChanged()
    }
}
