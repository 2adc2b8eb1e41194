/*
 * Shows a list of images and videos in a RecyclerView, from a list that setDataSet replaces as a
 * whole. Each row gets its thumbnail from the optional ImageLoader. Video rows also show a
 * duration label, which is cached by image id and kept across data changes. Taps go to
 * itemListener, split into photo and video callbacks.
 */
package com.zenvevel.kr.app.adapter.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.imageloader.features.imageloader.ImageLoader
import com.zenvevel.imageloader.features.imageloader.ImageType
import com.zenvevel.imageloader.helper.ImagePickerUtils
import com.zenvevel.imageloader.model.Image
import com.zenvevel.kr.app.R
import java.io.File

class GalleryAdapter(private val context: Context, private val imageLoader: ImageLoader? = null) :
    RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {
    var itemListener: OnGalleryAdapterListener? = null
    /**
     * Each duration label is computed once per image id for the life of the adapter. setDataSet
     * does not clear this cache, so an id seen before keeps its earlier label.
     */
    private val videoDurationHolder = HashMap<Long, String>()

    private val fileList = ArrayList<Image>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val convertView: View = View.inflate(parent.context, R.layout.item_gallery_image, null)
        @Suppress("ViewHolder")
        return GalleryViewHolder(convertView)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // For an index past the list end nothing is bound, and the recycled holder keeps its
        // previous content.
        val image = fileList.getOrNull(position) ?: return
        val isVideo = ImagePickerUtils.isVideoFormat(image)
        // When no loader was passed, no thumbnail is loaded and the view keeps whatever it showed
        // before.
        imageLoader?.loadImage(image, holder.image, ImageType.GALLERY)

        if (isVideo) {
            if(!videoDurationHolder.containsKey(image.id)){
                videoDurationHolder[image.id] = ImagePickerUtils.getVideoDurationLabel(context, File(image.path))
            }
            holder.text.text = videoDurationHolder[image.id]
        }
        // Photos hide the label, so a holder last used for a video does not keep showing an old
        // duration.
        holder.text.visibility = if (isVideo) View.VISIBLE else View.GONE

        // itemListener is read at click time, so a listener set after binding still gets taps.
        // isVideo is fixed at bind time.
        holder.itemContainer.setOnClickListener {
            itemListener?.let {
                if (isVideo) it.onItemVideoSelected(image)  else it.onItemPhotoSelected(image)
            }
        }
    }

    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.imageListView)
        var text: TextView = itemView.findViewById(R.id.textListView)
        var itemContainer = itemView.findViewById<ConstraintLayout>(R.id.item_container)
    }

     /**
      * A null list keeps the current items but still triggers a full refresh.
      */
     fun setDataSet(images: List<Image>?) {
        images?.let {
            this.fileList.clear()
            this.fileList.addAll(it)
        }
         notifyDataSetChanged()
    }

    interface OnGalleryAdapterListener {
        fun onItemPhotoSelected(image: Image)
        fun onItemVideoSelected(image: Image)
    }
}
