/*
 * Shows lenses in a RecyclerView. setData replaces the whole list, and refreshUpdate swaps one
 * lens by id and redraws only that row. Binding sets download, favorite, hot, new and selection
 * markers from LensDetail flags. It also loads a circular thumbnail with Glide, preferring
 * image_ui and falling back to image. A click may bump a counter in the app prefs, then passes the
 * lens and its flags to the listener.
 */
package com.zenvevel.kr.app.adapter.lens

import android.content.Context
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
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.bumptech.glide.Glide

class LensDetailAdapter(private val onLensFooterAdapterListener :OnLensFooterAdapterListener ) :
    RecyclerView.Adapter<LensDetailAdapter.LensVH>() {
    /**
     * Set from the parent in onCreateViewHolder. Binding and click handling use it, so it is valid
     * only after the first holder has been created.
     */
    lateinit var context: Context
    val listLens = ArrayList<LensDetail>()
    /**
     * Holds the index found by the last refreshUpdate, or -1 when that id was not in the list.
     */
    private var posUpdate = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LensVH {
        context = parent.context
        return LensVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_lens_footer, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listLens.size
    }

    override fun onBindViewHolder(holder: LensVH, position: Int) {
        val data = listLens[position]
        // The download button shows only for lenses not yet downloaded.
        holder.downloadLensFooter.visibility = if (data.isDownload) View.GONE else View.VISIBLE
        holder.favoriteLensFooter.visibility = if (data.isFavorite == 1) View.VISIBLE else View.GONE
        // The hot tag shows for any non-null len_categories, whatever its contents.
        holder.tagHot.visibility  = if(data.len_categories != null) View.VISIBLE else View.GONE
        holder.tagNew.visibility  = if(data.is_new == 1) View.VISIBLE else View.GONE
        // The selection frame needs the lens to be both selected and downloaded, so a selected
        // lens that is not downloaded shows no frame.
        holder.frameLensFooter.visibility = if (data.isSelected && data.isDownload) View.VISIBLE else View.GONE
        val originImage = "http://media-server.example:8014/" + data.image
        // image_ui is used when it is non-null, otherwise image, both under the same prefix. If
        // image_ui is null, the primary and fallback requests load the same path.
        val imageFinal = data.image_ui?.let {
            "http://media-server.example:8014/${it}"
        } ?: originImage
        val requestBuilder =
            Glide.with(context).load(imageFinal).circleCrop()
                .placeholder(R.drawable.loading_animation)
        // Fallback chain: if the primary load fails, the origin image is tried, and if that fails
        // too, the broken-image drawable is shown. Only the primary request shows the loading
        // placeholder.
        requestBuilder.error(
            Glide.with(context).load(originImage).circleCrop().error(R.drawable.ic_broken_image)
        ).into(holder.imageLensFooter)
        holder.nameLensFooter.text = data.name
        holder.itemView.throttleFirst {
            // Only count the info view when the lens is already downloaded or the device is online
            if (data.isDownload || UIUtils.isOnline(context)) {
                BlossomApplication.prefs?.countInfo = BlossomApplication.prefs?.countInfo?.plus(1)!!
            }
            // The list is read again at click time, and a position now past the end sends nothing.
            // The download and selected flags come from the data captured at bind time.
            listLens.getOrNull(position)?.let { res ->
                onLensFooterAdapterListener.onLensFooterSelect(res, position, data.isDownload, data.isSelected)
            }
        }
    }

    inner class LensVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageLensFooter: ImageView = itemView.findViewById(R.id.imageLensFooter)
        val nameLensFooter: TextView = itemView.findViewById(R.id.nameLensFooter)
        val favoriteLensFooter: ImageButton = itemView.findViewById(R.id.favoriteLensFooter)
        val frameLensFooter: ConstraintLayout = itemView.findViewById(R.id.frameLensFooter)
        val downloadLensFooter: ConstraintLayout = itemView.findViewById(R.id.downloadLensFooter)
        val tagHot: ImageView = itemView.findViewById(R.id.tag_hot_item_len)
        val tagNew: ImageView = itemView.findViewById(R.id.tag_new_item_len)
    }

    fun setData(data: List<LensDetail>) {
        listLens.clear()
        listLens.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Matches the first entry with the same id, replaces it and redraws only that row. An unknown
     * id leaves the list unchanged.
     */
    fun refreshUpdate(data: LensDetail) {
        posUpdate = listLens.indexOfFirst {
            it.id == data.id
        }
        if (posUpdate != -1) {
            listLens[posUpdate] = data
            notifyItemChanged(posUpdate)
        }
    }

    interface OnLensFooterAdapterListener {
        /**
         * The last argument receives the lens's isSelected flag.
         */
        fun onLensFooterSelect(data: LensDetail, position: Int, download: Boolean, info: Boolean)
    }
}
