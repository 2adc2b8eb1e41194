/*
 * Shows an outer RecyclerView where each row has a category image, a name and a nested horizontal
 * list driven by a LipsDetailAdapter. setDataLipsKind replaces the rows and sets the group and
 * subgroup that every nested adapter receives. refreshUpdate finds a changed colour by its parent
 * id and its own id, then rebinds only that row. A selection in a nested list clears earlier
 * selections, marks the chosen colour, saves the nested list's scroll state and moves
 * indexOfHighlightedItem, whose setter rebinds the previously highlighted row so bind-time code
 * can restore its scroll position.
 */
package com.zenvevel.kr.app.adapter.lips

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.model.lips.LipsKindDetail
import com.zenvevel.kr.app.model.lips.asModelLackObject
import com.zenvevel.kr.app.model.lips.LipsKindDetailLack
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class LipsKindAdapter(private val onLipsKindAdapter: OnLipsKindAdapter) :
    RecyclerView.Adapter<LipsKindAdapter.LipsKindViewHolder>() {



    public val listLipsKind = mutableListOf<LipsKindDetail>()
    /**
     * Scroll state of the highlighted row's nested list. It is lateinit, so it stays unset until a
     * selection, a scroll or a pending update writes it.
     */
    lateinit var recyclerViewState: Parcelable
    /**
     * Scroll state restored onto row oldPos when that row is rebound. On a new selection it
     * receives the previous recyclerViewState.
     */
    lateinit var recyclerViewStateOld: Parcelable

    /**
     * Row index and nested index of the pending update found by refreshUpdate, with -1 meaning no
     * match. lipsUpdate holds that update's data.
     */
    private var positionKind = -1
    private var positionLipsUpdate = -1
    private var lipsUpdate = LipsDetail()
    var oldPos = -1
    private var group = 0
    private var subGroup: Int = -1
    private var isScroll = false
    var isRestore = false

    private lateinit var context: Context

    /**
     * The setter copies the old value into oldPos and rebinds that row only when both old and new
     * values are not -1. For example, 2 to 5 rebinds row 2, while -1 to 5 rebinds nothing.
     */
    var indexOfHighlightedItem = -1
        set(value) {
            oldPos = field
            field = value
            if ((oldPos != -1) && (indexOfHighlightedItem != -1)) {
                // Update the previously selected item.
                notifyItemChanged(oldPos)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LipsKindViewHolder {
        // Kept for Glide and drawable lookups in onBindViewHolder.
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lips_by_brand_footer, parent, false)
        return LipsKindViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listLipsKind.size
    }


    override fun onBindViewHolder(holder: LipsKindViewHolder, position: Int) {
        val lipsKind = listLipsKind[position]
        val lipsKindLack = lipsKind.asModelLackObject()
        holder.nameCategoryLips.text = lipsKind.name
        val urlImageLips = "http://images.example:8014/" + lipsKind.image
        Glide.with(context).load(urlImageLips).apply(
            RequestOptions()
            .placeholder(R.drawable.loading_animation)
            .error(R.drawable.ic_broken_image))
            .into(holder.imageCategoryLips)
        // Holders are recycled, so the border is reset to white on every bind. Only the
        // pending-update branch below can turn it blue.
        holder.borderBlue.background = context.getDrawable(R.drawable.border_white)

        holder.lipsListView.setHasFixedSize(true)
        // A new nested adapter is built on every bind, and its callback captures this row's
        // position and lipsKind.
        val lipsDetailAdapter = LipsDetailAdapter(object : LipsDetailAdapter.OnLipsDetailAdapterListener{
            override fun onLipsFooterSelect(
                data: LipsDetail,
                positionLips: Int,
                lipsGroup: Int,
                download: Boolean,
                info: Boolean
            ) {

                // Info taps skip all selection bookkeeping and are only forwarded to the listener.
                if (!info) {
                    // The LIPS_GROUP_MY group reads the flat brand_name, and other groups read the
                    // nested brand's name, falling back to an empty string. The value is copied
                    // onto the row, the lack model and the tapped colour so the listener sees one
                    // name.
                    val brandName = if (group == ConstantsLip.LIPS_GROUP_MY) {
                        lipsKind.brand_name
                    } else {
                        lipsKind.brand?.name ?: ""
                    }
                    lipsKindLack.brand_name = brandName
                    lipsKind.brand_name = brandName
                    data.brand_name = brandName


                    // Clears the first selected colour in each row, so a new selection drops an
                    // earlier one in any row.
                    listLipsKind.forEach {
                        it.lip_colors?.firstOrNull { lips ->
                            lips.isSelected
                        }?.let { lips ->
                            lips.isSelected = false
                        }
                    }

                    lipsKind.lip_colors?.firstOrNull { lips ->
                        lips.id == data.id
                    }?.let { lips ->
                        lips.isSelected = data.isDownload
                        lips.idSubGroup = subGroup
                        lips.isFavorite = data.isFavorite
                    }

                    if (indexOfHighlightedItem != -1)
                        recyclerViewStateOld = recyclerViewState
                    recyclerViewState = holder.lipsListView.layoutManager?.onSaveInstanceState()!!
                    indexOfHighlightedItem = position
                }
                onLipsKindAdapter.onLipsKindAdapter(data, positionLips, lipsGroup, download, position, info, lipsKindLack)
            }
        })
        holder.lipsListView.adapter = lipsDetailAdapter
        lipsKind.lip_colors?.let {
            lipsDetailAdapter.setDataLipsList(it, group, subGroup, lipsKindLack)
        }

        // Only the highlighted row keeps recyclerViewState current while its nested list scrolls.
        holder.lipsListView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (position == indexOfHighlightedItem) {
                recyclerViewState = holder.lipsListView.layoutManager?.onSaveInstanceState()!!
            }
        }

        // The row that just lost the highlight gets its earlier scroll state back. Any Throwable,
        // including an unset lateinit property, is caught so binding continues.
        if (oldPos == position) {
            try {
                holder.lipsListView.layoutManager?.onRestoreInstanceState(recyclerViewStateOld)
            } catch (e: Throwable) {

            }
        }


        // The pending update from refreshUpdate applies only to its own row and only when the
        // colour was found.
        if (position == positionKind && positionLipsUpdate!=-1) {
            holder.borderBlue.background =
                context.getDrawable(if (lipsUpdate.isSelected) R.drawable.border_blue else R.drawable.border_white)
            lipsDetailAdapter.listLips.firstOrNull {
                it.id == lipsUpdate.id
            }?.let {foundLips ->
                foundLips.isSelected = lipsUpdate.isSelected
                foundLips.isDownload = true
                foundLips.isFavorite = lipsUpdate.isFavorite
            }
            lipsDetailAdapter.notifyItemChanged(positionLipsUpdate)
            // With isScroll set and isRestore false, the list scrolls to the item once, saves that
            // state and sets isRestore, so later binds restore recyclerViewState instead. Without
            // isScroll, setting -1 first and then position leaves oldPos at -1, so the setter does
            // not rebind any row from inside this bind.
            if(isScroll){
                if(!isRestore){
                    holder.lipsListView.scrollToPosition(positionLipsUpdate)
                    recyclerViewStateOld = holder.lipsListView.layoutManager?.onSaveInstanceState()!!
                    oldPos = position
                    isRestore = true
                }else{
                    try {
                        holder.lipsListView.layoutManager?.onRestoreInstanceState(recyclerViewState)
                    }catch (e : Throwable) {

                    }
                }
            }else {
                holder.lipsListView.scrollToPosition(positionLipsUpdate)
                recyclerViewState = holder.lipsListView.layoutManager?.onSaveInstanceState()!!
                indexOfHighlightedItem = -1
                indexOfHighlightedItem = position
            }
        }
    }

    /**
     * Replaces every row and stores the group values passed to each nested adapter on the next
     * bind.
     */
    fun setDataLipsKind(list: MutableList<LipsKindDetail>, groupParent: Int, subGroupParent: Int) {
        group = groupParent
        subGroup = subGroupParent
        listLipsKind.clear()
        listLipsKind.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshUpdate(lipsUpdate: LipsDetail,  isScroll : Boolean, isRestore : Boolean) {
        this.isScroll = isScroll
        this.isRestore = isRestore
        // indexOf(null) yields -1 when no row matches. If row 3 holds the colour at index 4,
        // positionKind becomes 3, positionLipsUpdate becomes 4, and only row 3 is rebound.
        listLipsKind.indexOf(listLipsKind.firstOrNull {
            it.id == lipsUpdate.lip_id
        }).let {
            positionKind = it
            if (it != -1) {
                listLipsKind[positionKind].lip_colors!!.indexOf(
                    listLipsKind[positionKind].lip_colors?.firstOrNull { lips ->
                        lips.id == lipsUpdate.id
                    }
                ).let { posLips ->
                    positionLipsUpdate = posLips
                    // When the colour is missing, positionLipsUpdate becomes -1, nothing is
                    // rebound and the earlier lipsUpdate is kept.
                    if (posLips != -1) {
                        this.lipsUpdate = lipsUpdate
                        notifyItemChanged(it)
                    }
                }
            }
        }
    }


    inner class LipsKindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageCategoryLips: ImageView = itemView.findViewById(R.id.imageByBrandLips)
        val nameCategoryLips: TextView = itemView.findViewById(R.id.nameByBrandLips)
        val lipsListView: RecyclerView = itemView.findViewById(R.id.lipsByBrandListView)
        /**
         * Container whose background shows the white or blue border.
         */
        val borderBlue: ConstraintLayout = itemView.findViewById(R.id._imageByBrandLips)
    }

    /**
     * The listener receives the tapped colour, its nested index, the group, the download and info
     * flags, the row index as posCate and the row's lack model.
     */
    interface OnLipsKindAdapter {
        fun onLipsKindAdapter(
            data: LipsDetail,
            position: Int,
            lipsGroup: Int,
            download: Boolean,
            posCate: Int,
            info: Boolean,
            lipsKindLack : LipsKindDetailLack
        )
    }


}
