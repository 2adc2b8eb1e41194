/*
 * Lists recent search strings in a RecyclerView, one item_recent_search row per string. Tapping a
 * row's close icon passes its string to cbDelete, and tapping the row itself passes it to
 * cbSelect; both handlers are set through throttleFirst. setList refills the shared list in place
 * and then redraws every row.
 */
package com.zenvevel.kr.app.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.lib.extension.throttleFirst

import de.hdodenhof.circleimageview.CircleImageView

class AdapterRecentSearch(var listData : MutableList<String>, val cbSelect: (value : String) -> Unit, val cbDelete : (value : String) -> Unit)
    : RecyclerView.Adapter<AdapterRecentSearch.RecentHolder>() {

    /**
     * Keeps the same MutableList object and replaces its contents, then rebinds all rows, since no
     * finer change notices are sent.
     */
    fun setList(listData: List<String>) {
        // Copied first: the list handed in may be this very list.
        val items = listData.toList()
        this.listData.clear()
        this.listData.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recent_search, parent, false)

        return RecentHolder(view)
    }

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: RecentHolder, position: Int) {
       holder.bind(listData[position])
    }

    inner class RecentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(value : String){
            itemView.findViewById<TextView>(R.id.tvRecentValue).text = value
            val imvClose = itemView.findViewById<CircleImageView>(R.id.imvClose)
            // Handlers are set again on each bind, so a recycled row reports its current string
            // and not the one it showed before.
            imvClose.throttleFirst({
                cbDelete.invoke(value)
            })
            itemView.throttleFirst({
                cbSelect.invoke(value)
            })
        }
    }
}
