/*
 * Adapts a list of folders for a spinner, treating position 0 as a header row. The header shows a
 * label chosen from the device locale by getLanguageApp, whatever the folder's own name is. The
 * closed view shows only text. Dropdown rows show name, count and a cover thumbnail. setHeader
 * swaps the header entry in place, and every view is inflated fresh because convertView is
 * ignored.
 */
package com.zenvevel.kr.app.adapter.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zenvevel.imageloader.features.imageloader.ImageLoader
import com.zenvevel.imageloader.features.imageloader.ImageType
import com.zenvevel.imageloader.model.Folder
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.utils.constant.Constants
import java.util.Locale

class GalleryFolderAdapter(private val context: Context, private val imageLoader: ImageLoader? = null) : BaseAdapter() {

    private var folderList: MutableList<Folder> = mutableListOf()

    /**
     * Closed spinner view: position 0 gets the locale label and every other position gets its
     * folder name.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        @SuppressLint("ViewHolder") val rootView = View.inflate(context, R.layout.item_gallery_folder_deflaut, null)
        // For a position past the list end, the empty inflated layout is returned instead of
        // throwing.
        val folder = folderList.getOrNull(position) ?: return rootView
        if (position == 0) {
            rootView.findViewById<TextView>(R.id.imageFolderViewDefault).text = getLanguageApp()
        } else {
            rootView.findViewById<TextView>(R.id.imageFolderViewDefault).text = folder.folderName
        }
        return rootView
    }

    /**
     * In the dropdown, the header row uses the default layout with an upward polygon drawable at
     * the end. Other rows use the full folder layout.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (position == 0) {
            @SuppressLint("ViewHolder") val rootView =
                View.inflate(context, R.layout.item_gallery_folder_deflaut, null)
            // The folder here is only checked for presence. The header text is still the locale
            // label.
            folderList.getOrNull(position) ?: return rootView
            rootView.findViewById<TextView>(R.id.imageFolderViewDefault).text = getLanguageApp()
            rootView.findViewById<TextView>(R.id.imageFolderViewDefault)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_polygon_up, 0)
            return rootView

        } else {
            @SuppressLint("ViewHolder") val rootView = View.inflate(context, R.layout.item_gallery_folder, null)
            val folder = folderList.getOrNull(position) ?: return rootView
            rootView.findViewById<TextView>(R.id.nameFolderView).text = folder.folderName
            // The count comes from folder.size, not from the length of folder.images.
            rootView.findViewById<TextView>(R.id.quantityFolderView).text = folder.size.toString()
            // The folder's first image is its cover. Nothing loads when no loader was given.
            imageLoader?.loadImage(
                folder.images.first(),
                rootView.findViewById(R.id.imageFolderView),
                ImageType.FOLDER
            )
            return rootView
        }


    }

    /**
     * Picks the header label from the default locale's language code and falls back to the English
     * text when no branch matches. Branches are tested in order, and the first match wins.
     */
    fun getLanguageApp(): String {
        val language = Locale.getDefault().language
        val countryCode = Locale.getDefault().country
        return when (language) {
            Constants.LANGUAGE_CODE_KOREA -> {
                return "모든 이미지"
            }
            Constants.LANGUAGE_CODE_JAPAN -> {
                return "全ての画像"
            }
            "vi" -> {
                return "Tất cả ảnh"
            }
            "zh" -> {
                // For language zh, region TW returns its own label and every other zh region
                // returns the other one. For example, zh-TW takes the first form and zh-CN the
                // second.
                return if (countryCode == "TW") "全體形象" else "全体形象"
            }
            // This branch is reached only if LANGUAGE_CODE_TAIWAN differs from the codes in the
            // earlier branches.
            Constants.LANGUAGE_CODE_TAIWAN -> {
                return "全體形象"
            }
            else -> {
                return "All Images"
            }
        }
    }

    override fun getCount(): Int {
        return folderList.size
    }

    /**
     * Unlike getView, this indexes directly, so an out-of-range position throws.
     */
    override fun getItem(position: Int): Any {
        return folderList[position]
    }

    /**
     * The id is just the position, so ids change meaning after each setDataSet.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null list keeps the current folders but still notifies a refresh.
     */
    fun setDataSet(folders: List<Folder>?) {
        folders?.let {
            this.folderList.clear()
            this.folderList.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * This replaces index 0 instead of inserting, so the list must already have an entry. It does
     * not notify, so views show the new header only on their next redraw.
     */
    fun setHeader(header: Folder) {
        this.folderList[0] = header
    }
}
