/*
 * Lists countries by name and highlights the row whose id equals the languageId stored in
 * BlossomApplication.prefs. A tap reports the country and its position to CountryListener, paints
 * that row with the highlight colors, and then rebinds every row. After the rebind the colors
 * again come from the stored languageId. So the tapped row stays highlighted only if that value
 * now matches its id.
 */
package com.zenvevel.kr.app.adapter.project

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.setting.Countrie

/**
 * countriesList is the caller's own ArrayList object, so setData's clear and addAll change that
 * same list.
 */
class CountryAdapter(
    val context: Context,
    val countriesList: ArrayList<Countrie>,
    val listener: CountryListener
) :
    RecyclerView.Adapter<CountryAdapter.CountViewHolder>() {

    interface CountryListener {
        fun onCountryClicked(item: Countrie, position: Int)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Countrie>) {
        countriesList.clear()
        countriesList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountViewHolder {
        return CountViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_country, parent, false)
        )
    }

    override fun getItemCount(): Int = countriesList.size

    override fun onBindViewHolder(holder: CountViewHolder, position: Int) {
        val countrie = countriesList[position]
        holder.tvCountry.text = countrie.name

        // Both branches set both colors on every bind, so a recycled row is repainted as either
        // selected or plain.
        if (countrie.id == BlossomApplication.prefs?.languageId) {
            holder.tvCountry.setTextColor(android.graphics.Color.parseColor("#7C87E3"))
            holder.tvCountry.setBackgroundColor(android.graphics.Color.parseColor("#96E9EBF4"))
        } else {
            holder.tvCountry.setTextColor(android.graphics.Color.parseColor("#424853"))
            holder.tvCountry.setBackgroundColor(android.graphics.Color.parseColor("#FFFFFF"))
        }
        holder.tvCountry.setOnClickListener {
            // position is the value captured when this row was last bound.
            listener.onCountryClicked(countrie, position)

            holder.tvCountry.setTextColor(android.graphics.Color.parseColor("#7C87E3"))
            holder.tvCountry.setBackgroundColor(android.graphics.Color.parseColor("#96E9EBF4"))
            notifyDataSetChanged()
        }
    }

    inner class CountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCountry = itemView.findViewById<TextView>(R.id.tv_country)
    }
}
