/*
 * Shows lens and lip search results in one shared row layout. getTypeSearch, fixed at
 * construction, selects lens only, lips only, or both, with all lens rows first and then all lip
 * rows. setDataSearch supplies the two lists and redraws. Each bind fills the text, shows either
 * the lens image or the lip swatch and cover and hides the other, and sets a click listener that
 * hands the item, its adapter position and its type to searchContentListener.
 */
package com.zenvevel.kr.app.adapter.search

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.SearchDetail
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class SearchContentAdapter(
    private val searchContentListener: OnSearchContentAdapterListener,
    private val getTypeSearch: Int
) : RecyclerView.Adapter<SearchContentAdapter.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs before any bind, so the Glide
     * call in setViewLens finds it set.
     */
    lateinit var context: Context
    private var onNothingFound: (() -> Unit)? = null
    private var putTypeSearch = 0
    private var searchParent: SearchDetail = SearchDetail(arrayListOf(), arrayListOf())
    private var searchLensList: List<LensDetail> = arrayListOf()
    private var searchLipsList: List<LipsDetail> = arrayListOf()

    interface OnSearchContentAdapterListener {
        fun onSearchLenContentSelect(data: LensDetail, position: Int, type: Int)
        fun onSearchLipContentSelect(data: LipsDetail, position: Int, type: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageSearchViewLens: ImageView = itemView.findViewById(R.id.imageSearchViewLens)
        val imageSearchViewLips: ImageView = itemView.findViewById(R.id.imageSearchViewLips)
        val coverSearchViewLips: ImageView = itemView.findViewById(R.id.coverSearchViewLips)
        val contentSearchView: TextView = itemView.findViewById(R.id.contentSearchView)
        val subsSearchView: TextView = itemView.findViewById(R.id.subsSearchView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_content, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    /**
     * Any type other than lens or lips counts both lists, e.g. 3 lens and 2 lip results give 5
     * rows.
     */
    override fun getItemCount(): Int {
        return when (getTypeSearch) {
            Constants.TYPE_SEARCH_LENS -> searchLensList.size
            Constants.TYPE_SEARCH_LIPS -> searchLipsList.size
            else -> searchLensList.size + searchLipsList.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs on every bind: sets the type field of the first item with a non-zero id in each
        // list, so repeated binds only write the same value again.
        searchLensList.firstOrNull { it.id != 0 }?.apply {type = 111}
        searchLipsList.firstOrNull { it.id != 0 }?.apply {type = 222}
        when (getTypeSearch) {
            Constants.TYPE_SEARCH_LENS -> {
                putTypeSearch = Constants.TYPE_SEARCH_LENS
                onBindLens(holder, position)
            }
            Constants.TYPE_SEARCH_LIPS -> {
                putTypeSearch = Constants.TYPE_SEARCH_LIPS
                onBindLips(holder, position)
            }
            else -> onBindAll(holder, position)
        }
    }

    private fun onBindLens(holder: ViewHolder, position: Int) {
        val search = searchLensList[position]
        setViewLens(holder, search, position)
    }

    private fun onBindLips(holder: ViewHolder, position: Int) {
        val search = searchLipsList[position]
        setViewLips(holder, search, position)
    }

    /**
     * The two checks cannot both hold, so each position binds exactly one item.
     */
    private fun onBindAll(holder: ViewHolder, position: Int) {
        if (position < searchLensList.size) {
            putTypeSearch = Constants.TYPE_SEARCH_LENS
            val search = searchLensList[position]
            setViewLens(holder, search, position)
        }

        if (position >= searchLensList.size) {
            putTypeSearch = Constants.TYPE_SEARCH_LIPS
            // The index works out to position minus the lens count. With 3 lens and 2 lip items,
            // position 4 gives 2 - (5 - 4) = 1, the second lip item.
            val search = searchLipsList[searchLipsList.size - (((searchLipsList.size + searchLensList.size) - position))]
            setViewLips(holder, search, position)
        }
    }

    /**
     * content holds the name, diameter and price and is parsed as HTML so the price bullet is
     * drawn grey. subs is plain text holding the name, colour and bc~g_dia range. A null or zero
     * numeric field leaves its part out, and bcGDia needs both bc and g_dia to be set.
     */
    private fun setViewLens(holder: ViewHolder, search: LensDetail, position: Int) {
        val url = "http://images.example:8014/${search.image}"
        val currency = BlossomApplication.prefs?.initResponse?.data?.country?.currency
        val name = if (search.name != "" && search.name != null) search.name else ""
        val dia = if (search.dia != 0.0f && search.dia != null) " ${search.dia}mm" else ""
        val bcGDia = if (search.bc != 0.0f && search.bc != null && search.g_dia != 0.0f && search.g_dia != null) " ${search.bc}~${search.g_dia}mm" else ""
        val price = if (search.price != 0.0f && search.price != null) " <font color='#C4C4C4'>•</font> ${currency}${UIUtils.convertNumber(search.price ?: 0.0f)}" else ""
        // For Japanese the Japanese colour name is used, falling back to the default name when it
        // is null. A null colour is left out of subs.
        val colorLen : String? = if (BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_JAPAN) {
            search.len_color?.name_jp ?: search.len_color?.name
        } else { search.len_color?.name }
        val colorSubs = if (colorLen == null) "" else " $colorLen"
        val content = "$name$dia$price"
        val subs = "$name$colorSubs$bcGDia"

        // The Html.fromHtml overload that takes flags exists only from API 24 (N). Older devices
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.contentSearchView.text = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.contentSearchView.text = Html.fromHtml(content)
        }

        // Holders are reused between lens and lip rows in the mixed list, so every view's
        // visibility is reset on each bind.
        holder.imageSearchViewLens.visibility = View.VISIBLE
        holder.imageSearchViewLips.visibility = View.GONE
        holder.coverSearchViewLips.visibility = View.GONE

        holder.imageSearchViewLens.background.setTint(Color.parseColor("#${Constants.HEX_COLOR_TRANSPARENT}"))
        Glide.with(context)
            .load(url)
            .circleCrop()
            .apply(RequestOptions().placeholder(R.drawable.loading_animation).error(R.drawable.ic_broken_image))
            .into(holder.imageSearchViewLens)

        holder.subsSearchView.text = subs

        // The listener is replaced on each bind, so a reused row reports its current item. In the
        // mixed list, position is the combined adapter position and not the index within the lens
        // list.
        holder.itemView.setOnClickListener {
            searchContentListener.onSearchLenContentSelect(search, position, Constants.TYPE_SEARCH_LENS)
        }
    }

    /**
     * content is the colour name plus the price, and subs is the colour name plus the item name.
     * The name gets a leading space only when it is present.
     */
    private fun setViewLips(holder: ViewHolder, search: LipsDetail, position: Int) {
        val url = "http://images.example:8014/${search.image}"
        val currency = BlossomApplication.prefs?.initResponse?.data?.country?.currency
        val price: String = if (search.price != 0.0f && search.price != null) " <font color='#C4C4C4'>•</font> ${currency}${UIUtils.convertNumber(search.price ?: 0.0f)}" else ""
        // A null or empty color_name or name leaves its part out.
        val colorCode: String = if (search.color_name.isNullOrEmpty()) "" else "${search.color_name}"
        val name = if (search.name.isNullOrEmpty()) "" else " ${search.name}"

        val content: String = colorCode + price
        val subs: String = colorCode + name

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.contentSearchView.text = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.contentSearchView.text = Html.fromHtml(content)
        }

        holder.imageSearchViewLens.visibility = View.GONE
        holder.imageSearchViewLips.visibility = View.VISIBLE
        holder.coverSearchViewLips.visibility = View.VISIBLE

        // Only a colour_code accepted by checkHexColor is used; anything else, including null,
        // falls back to the transparent constant. A "#" is added in front, so the stored code is
        // used without one.
        val find = UIUtils.checkHexColor(search.color_code ?: "")
        val hexColor = if(!find) Constants.HEX_COLOR_TRANSPARENT else search.color_code ?: ""
        holder.imageSearchViewLips.background.setTint(Color.parseColor("#${hexColor}"))
        holder.subsSearchView.text = subs
        holder.itemView.setOnClickListener {
            searchContentListener.onSearchLipContentSelect(search, position, Constants.TYPE_SEARCH_LIPS)
        }

        // Picks the texture overlay drawn over the swatch; any texture id not listed gets the
        // matte cover.
        when (search.lip_texture_id) {
            ConstantsLip.LIPS_TEXTURE_SATIN -> holder.coverSearchViewLips.setBackgroundResource(R.drawable.cover_lips_satin)
            ConstantsLip.LIPS_TEXTURE_GLITTER -> holder.coverSearchViewLips.setBackgroundResource(R.drawable.cover_lips_glitter)
            ConstantsLip.LIPS_TEXTURE_GLOSSY -> holder.coverSearchViewLips.setBackgroundResource(R.drawable.cover_lips_glossy)
            ConstantsLip.LIPS_TEXTURE_LIP_BALM -> holder.coverSearchViewLips.setBackgroundResource(R.drawable.cover_lips_lips_balm)
            else -> holder.coverSearchViewLips.setBackgroundResource(R.drawable.cover_lips_matte)
        }
    }

    /**
     * Stores the given lists directly rather than copies and rebinds every row. A type outside
     * lens or lips shows both lists.
     */
    fun setDataSearch(searchParent: SearchDetail) {
        this.searchParent = searchParent
        this.searchLensList = this.searchParent.lens
        this.searchLipsList = this.searchParent.lip_color
        notifyDataSetChanged()
    }
}
