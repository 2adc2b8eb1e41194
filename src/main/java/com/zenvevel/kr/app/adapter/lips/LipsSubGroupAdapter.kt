/*
 * Binds BrandTypeDetail items into cells styled by the group value. For the brand group a cell
 * shows a Glide-loaded logo, or a two-line label when there is no logo; for the type group it
 * shows a single-line capitalized label. setDataLipsSubGroup replaces the list, marks cell 0 as
 * selected and reports that first item to the listener, and each later accepted tap moves the
 * selection and reports again. The selected index itemClick is shared by the click handler and
 * onBindViewHolder, which colors the matching cell. Cell widths and side paddings are derived from
 * UIUtils.screenWidth.
 */
package com.zenvevel.kr.app.adapter.lips

import android.annotation.SuppressLint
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
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lips.BrandTypeDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The listener is optional; without it, taps still move the highlight but are reported nowhere.
 */
class LipsSubGroupAdapter(private val subGroupLipsListener: OnLipsSubGroupAdapterListener? = null) :
    RecyclerView.Adapter<LipsSubGroupAdapter.LipsSubGroupVH>() {

    /**
     * setDataLipsSubGroup copies the caller's items into this list with addAll, so later changes
     * to the caller's list do not reach the adapter.
     */
    private val listLipsSubGroup: MutableList<BrandTypeDetail> = mutableListOf()
    /**
     * Assigned from the parent in onCreateViewHolder, which runs before any bind, and read by
     * onBindViewHolder for colors, dimensions and Glide.
     */
    private lateinit var context: Context
    /**
     * Position of the highlighted cell; -1 highlights nothing.
     */
    private var itemClick = -1
    /**
     * Time of the last accepted tap on the elapsedRealtime clock, used by the one-second tap
     * guard.
     */
    private var lastTimeClicked = 0L
    /**
     * Chooses the layout branch in onBindViewHolder; a value matching neither ConstantsLip group
     * updates only the colors and leaves the cell's layout as an earlier bind set it.
     */
    private var group: Int? = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setDataLipsSubGroup(list: List<BrandTypeDetail>, group: Int) {
        this.group = group
        // Cell 0 is highlighted to match the item reported to the listener below.
        this.itemClick = 0
        this.listLipsSubGroup.clear()
        this.listLipsSubGroup.addAll(list)
        notifyDataSetChanged()

        // On an empty list no callback is made, although itemClick is still 0.
        listLipsSubGroup.getOrNull(0)?.let { data: BrandTypeDetail ->
            subGroupLipsListener?.onLipsSubGroupSelect(data, 0)
        }
    }

    /**
     * Assigning a new index makes the row at the previously stored index rebind; onBindViewHolder
     * styles that row from itemClick.
     */
    var indexOfItem = -1
        set(value) {
            val oldIndex = field
            field = value
            notifyItemChanged(oldIndex)
        }


    /**
     * Stores position through the indexOfItem setter, so the row that held the earlier index is
     * redrawn.
     */
    fun notifyOldItem(position: Int) {
        indexOfItem = position
    }

    override fun getItemCount(): Int {
        return listLipsSubGroup.size
    }

    inner class LipsSubGroupVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameOfLipsSubGroup: TextView = itemView.findViewById(R.id.name_lips_sub_group)
        val imageOfLipsSubGroup: ImageView = itemView.findViewById(R.id.image_lips_sub_group)
        val csOfLipsSubGroup: LinearLayout = itemView.findViewById(R.id.cs_lips_sub_group)

        init {
            itemView.setOnClickListener {
                // Taps within 1000 ms of the last accepted tap are dropped; lastTimeClicked is set
                // only for accepted taps, so a burst of taps is timed from its first one.
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) {
                    return@setOnClickListener // cancel the click event
                }
                // If the holder is no longer bound, adapterPosition is RecyclerView.NO_POSITION
                // (-1); itemClick then matches no cell, and getOrNull returns null, so nothing is
                // reported.
                val position: Int = adapterPosition
                // The cells are redrawn, so the highlight moves to the tapped one.
                itemClick = position
                notifyDataSetChanged()
                lastTimeClicked = SystemClock.elapsedRealtime()
                listLipsSubGroup.getOrNull(position)?.let { data: BrandTypeDetail ->
                    subGroupLipsListener?.onLipsSubGroupSelect(data, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LipsSubGroupVH {
        context = parent.context
        return LipsSubGroupVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lips_sub_group_footer, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LipsSubGroupVH, position: Int) {
        holder.apply {
            val data = listLipsSubGroup[position]
            // Both branches set the text color and the background, since a recycled holder keeps
            // whatever its previous bind set.
            if (position == itemClick) {
                nameOfLipsSubGroup.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_pink
                    )
                )
                csOfLipsSubGroup.setBackgroundColor((ContextCompat.getColor(context, R.color.white)))
            } else {
                nameOfLipsSubGroup.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_black
                    )
                )
                csOfLipsSubGroup.setBackgroundColor(
                    (ContextCompat.getColor(
                        context,
                        R.color.transparent
                    ))
                )
            }
            // Vertical padding is read before any setPadding call, so each branch keeps it and
            // replaces only the side padding.
            val paddingTop: Int = csOfLipsSubGroup.paddingTop
            val paddingBottom: Int = csOfLipsSubGroup.paddingBottom

            when (group) {
                ConstantsLip.LIPS_GROUP_BRAND -> {
                    // The cell's existing layout params are changed in place: full parent height,
                    // with a width set in each branch.
                    val container = csOfLipsSubGroup.layoutParams
                    container.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // A null or empty logo falls through to the label branch.
                    if (data.logo != null && data.logo != "") {
                        // Integer division runs first: screenWidth 1080 gives 1080 / 100 = 10,
                        // times 25 = 250 px.
                        container.width = UIUtils.screenWidth / 100 * 25 //width is 25% of screen

                        // The side padding is 0.7% of the screen: 7 px with screenWidth 1080,
                        // 5 px with 720.
                        csOfLipsSubGroup.setPadding(
                            UIUtils.screenWidth * 7 / 1000,
                            paddingTop,
                            UIUtils.screenWidth * 7 / 1000,
                            paddingBottom
                        )
                        // Hides the label and shows the image, reversing what a recycled label
                        // cell may have set.
                        nameOfLipsSubGroup.visibility = View.GONE
                        imageOfLipsSubGroup.visibility = View.VISIBLE

                        // The logo value is appended to a fixed server prefix; Glide shows the
                        // loading drawable while fetching and the broken-image drawable if the
                        // load fails.
                        val url = "http://image-server.example:8014/" + data.logo
                        Glide.with(context).load(url).apply(
                            RequestOptions()
                                .placeholder(R.drawable.loading_animation)
                                .error(R.drawable.ic_broken_image)
                        ).into(imageOfLipsSubGroup)
                    } else {
                        container.width = UIUtils.screenWidth / 100 * 25 //width is 25% of screen
                        // Padding goes on the label here, while the logo branch pads the
                        // container, so the container's side padding is reset as group 123 does.
                        csOfLipsSubGroup.setPadding(0, paddingTop, 0, paddingBottom)
                        // The label gets 4% side padding, e.g. (1080 / 100) * 4 = 40 px, and
                        // reuses the container's vertical padding values.
                        nameOfLipsSubGroup.setPadding(
                            (UIUtils.screenWidth / 100) * 4,
                            paddingTop,
                            (UIUtils.screenWidth / 100) * 4,
                            paddingBottom
                        )
                        imageOfLipsSubGroup.visibility = View.GONE
                        nameOfLipsSubGroup.visibility = View.VISIBLE
                        nameOfLipsSubGroup.text = data.name
                        // Allows up to two wrapped lines in mixed case, undoing the single-line,
                        // all-caps style that the type group sets on recycled cells.
                        nameOfLipsSubGroup.setSingleLine(false)
                        nameOfLipsSubGroup.isAllCaps = false
                        nameOfLipsSubGroup.maxLines = 2
                        nameOfLipsSubGroup.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_size_sm)
                        )
                    }
                }

                ConstantsLip.LIPS_GROUP_TYPE -> {
                    val container = csOfLipsSubGroup.layoutParams
                    // With screenWidth 1080 this gives 216 px.
                    container.width = UIUtils.screenWidth / 5 //width is 20% of screen
                    container.height = ViewGroup.LayoutParams.MATCH_PARENT

                    // Side padding is cleared in case the holder last showed a padded brand logo
                    // cell.
                    csOfLipsSubGroup.setPadding(
                        0,
                        paddingTop,
                        0,
                        paddingBottom
                    )
                    imageOfLipsSubGroup.visibility = View.GONE

                    nameOfLipsSubGroup.visibility = View.VISIBLE
                    nameOfLipsSubGroup.text = data.name
                    // A single capitalized line; setTextSize with COMPLEX_UNIT_PX takes
                    // getDimension's pixel value as it is, so the size is not scaled a second
                    // time.
                    nameOfLipsSubGroup.setSingleLine(true)
                    nameOfLipsSubGroup.isAllCaps = true
                    nameOfLipsSubGroup.maxLines = 1
                    nameOfLipsSubGroup.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_normal_minus)
                    )
                }
            }
        }
    }

    /**
     * Called with the item and its position, both when new data arrives (item 0) and on each
     * accepted tap.
     */
    interface OnLipsSubGroupAdapterListener {
        fun onLipsSubGroupSelect(data: BrandTypeDetail, position: Int)
    }
}
