/*
 * Lists the entries of one lens group, gives the selected row a white background with pink text,
 * and reports selections to an optional listener. setDataLensSubGroup swaps in the list, stores
 * the group type and selects the first row, while a tap selects its own row. Both store the index
 * in itemClick and pass the entry to onLensSubGroupSelect when one exists. onBindViewHolder colors
 * each row from itemClick, then lays it out by the stored group. A brand row is a quarter of the
 * screen wide and shows either a remote logo loaded by Glide or a two-line name. A look row sizes
 * itself to a single upper-case name.
 */
package com.zenvevel.kr.app.adapter.lens

import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lens.LensBrandDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

open class LensSubGroupAdapter(private val subGroupLensListener: OnLensSubGroupFooterAdapterListener? = null)
    : RecyclerView.Adapter<LensSubGroupAdapter.LensSubGroupVH>() {

    private lateinit var context: Context
    /**
     * -1 matches no row until setDataLensSubGroup sets 0 or a row is tapped.
     */
    private var itemClick: Int? = -1
    /**
     * Group type set in setDataLensSubGroup; onBindViewHolder switches its layout on this value.
     */
    private var group = 0
    private val listLensSubGroup: MutableList<LensBrandDetail> = arrayListOf()
    private var lastTimeClicked: Long = 0
    /**
     * Set only through notifyOldItem and not read by binding; each assignment redraws the row at
     * the previous value.
     */
    private var indexOfItem = -1
        set(value) {
            val old = field
            field = value
            notifyItemChanged(old)
        }

    inner class LensSubGroupVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameOfLipsSubGroup: TextView = itemView.findViewById(R.id.name_lips_sub_group)
        val imageOfLipsSubGroup: ImageView = itemView.findViewById(R.id.image_lips_sub_group)
        val csOfLipsSubGroup: LinearLayout = itemView.findViewById(R.id.cs_lips_sub_group)

        init {
            itemView.setOnClickListener {  view ->

                // Ignore clicks that arrive within a second of the last handled one
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) return@setOnClickListener

                // Unlike LensGroupAdapter, the time is stamped before the listener runs, so the
                // one-second window starts at the click. The rows are then redrawn with the new highlight.
                itemClick = adapterPosition
                lastTimeClicked = SystemClock.elapsedRealtime()
                listLensSubGroup.getOrNull(adapterPosition)?.let { data ->
                    subGroupLensListener?.onLensSubGroupSelect(data, adapterPosition)
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LensSubGroupVH {
        // Kept from the parent for the colors, dimensions and Glide calls in onBindViewHolder, so
        // binding relies on a holder having been created first.
        context = parent.context
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lips_sub_group_footer, parent, false)
        return LensSubGroupVH(view)
    }

    override fun onBindViewHolder(holder: LensSubGroupVH, position: Int) {
        val lens = listLensSubGroup[position]

        // Unselected rows are reset to transparent because a recycled holder keeps the white
        // background of an earlier selected bind.
        if (itemClick != null && position == itemClick) {
            holder.nameOfLipsSubGroup.setTextColor(ContextCompat.getColor(context, R.color.color_text_pink))
            holder.csOfLipsSubGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        } else {
            holder.nameOfLipsSubGroup.setTextColor(ContextCompat.getColor(context, R.color.color_text_black))
            holder.csOfLipsSubGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        }

        // Vertical padding is read from the container before any branch rewrites it, so every
        // branch keeps it and changes only the horizontal padding.
        val top = holder.csOfLipsSubGroup.paddingTop
        val bottom = holder.csOfLipsSubGroup.paddingBottom

        // For a group that matches neither constant, only the colors above are set.
        when (group) {
            // Brand groups: show the logo when there is one, otherwise the name
            ConstantsLen.LENS_GROUP_BRAND -> {
                holder.apply {
                    csOfLipsSubGroup.layoutParams.apply {

                        this.height = LinearLayout.LayoutParams.MATCH_PARENT

                        if (lens.logo.isNullOrEmpty()) {
                            csOfLipsSubGroup.layoutParams.apply {
                                // A quarter of the screen after integer division: 1080 / 100 * 25
                                // = 250 px.
                                this.width = UIUtils.getScreenWidth() /100*25

                                // The logo branch pads the container; a name pads its label.
                                csOfLipsSubGroup.setPadding(0, top, 0, bottom)
                                // About 4% of the screen on each side of the label: 1080 / 100 * 4
                                // = 40 px.
                                nameOfLipsSubGroup.setPadding(UIUtils.getScreenWidth() / 100*4, top , UIUtils.getScreenWidth()  /100*4, bottom)
                            }

                            imageOfLipsSubGroup.visibility = View.GONE
                            nameOfLipsSubGroup.visibility = View.VISIBLE
                            nameOfLipsSubGroup.text = lens.name
                            // The text settings are set explicitly because a recycled label may
                            // come from a look row, which is single-line and upper-case.
                            nameOfLipsSubGroup.isSingleLine = false
                            nameOfLipsSubGroup.isAllCaps = false
                            nameOfLipsSubGroup.maxLines = 2

                            nameOfLipsSubGroup.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                                    R.dimen.text_size_sm)
                            )


                        } else {
                            csOfLipsSubGroup.layoutParams.apply {
                                this.width = UIUtils.getScreenWidth() /100*25

                                // Horizontal padding is about 0.7% of the screen width: 7 px
                                // with 1080, 5 px with 720.
                                csOfLipsSubGroup.setPadding(
                                    UIUtils.getScreenWidth() *7/1000,
                                    top,
                                    UIUtils.getScreenWidth() *7/1000,
                                    bottom
                                )}

                            nameOfLipsSubGroup.visibility = View.GONE
                            imageOfLipsSubGroup.visibility = View.VISIBLE

                            // The URL is the logo value appended to a fixed server base.
                            val url = "http://media-server.example:8014/" + lens.logo

                            // Glide shows the loading animation until the image arrives and the
                            // broken-image drawable if loading fails. fitCenter scales the logo to
                            // fit inside the view.
                            Glide.with(context)
                                .load(url)
                                .fitCenter()
                                .apply(
                                    RequestOptions()
                                        .placeholder(R.drawable.loading_animation)
                                        .error(R.drawable.ic_broken_image)
                                )
                                .into(imageOfLipsSubGroup)
                        }
                    }
                }
            }

            // Look groups: single-line upper-case name, Japanese name when the app language is Japanese
            ConstantsLen.LENS_GROUP_COLOR -> {
                holder.csOfLipsSubGroup.layoutParams.apply {
                    this.apply {

                        // The row's width follows its label, unlike the fixed quarter width of
                        // brand rows.
                        this.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        this.height = LinearLayout.LayoutParams.MATCH_PARENT
                    }
                    holder.csOfLipsSubGroup.layoutParams.apply {
                        // The label gets about 4% padding on the left and 3% on the right: 40 px
                        // and 30 px on a 1080 px screen.
                        holder.nameOfLipsSubGroup.setPadding(
                            UIUtils.getScreenWidth() /100*4,
                            top,
                            UIUtils.getScreenWidth() /100*3,
                            bottom
                        )}

                    holder.imageOfLipsSubGroup.visibility = View.GONE
                    holder.nameOfLipsSubGroup.visibility = View.VISIBLE
                    var name: CharSequence? = lens.name
                    if (BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_JAPAN) {
                        // Falls back to the default name when no Japanese name is set.
                        name = lens.nameJapan ?: lens.name
                    }
                    holder.nameOfLipsSubGroup.text = name

                    holder.nameOfLipsSubGroup.isSingleLine = true
                    holder.nameOfLipsSubGroup.isAllCaps = true
                    holder.nameOfLipsSubGroup.maxLines = 1
                    holder.nameOfLipsSubGroup.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_size_normal_minus))
                }
            }
        }
    }

    override fun getItemCount(): Int = listLensSubGroup.size

    /**
     * group is stored before notifyDataSetChanged, so the redraw uses the new layout. The first
     * entry is highlighted and reported; an empty list reports nothing.
     */
    open fun setDataLensSubGroup(newList: List<LensBrandDetail>, group: Int) {
        this.itemClick = 0
        this.group = group

        listLensSubGroup.clear()
        listLensSubGroup.addAll(newList)
        notifyDataSetChanged()
        listLensSubGroup.getOrNull(0)?.let { data ->
            subGroupLensListener?.onLensSubGroupSelect(data, 0)
        }
    }

    open fun notifyOldItem(position: Int) {
        // The indexOfItem setter redraws the row that was at the previous value.
        indexOfItem = position
    }

    interface OnLensSubGroupFooterAdapterListener {
        /**
         * data is nullable in the signature, but this adapter passes only entries found by
         * getOrNull.
         */
        fun onLensSubGroupSelect(data: LensBrandDetail?, position: Int)
    }
}
