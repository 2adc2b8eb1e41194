/*
 * Shows a filter panel for lip products in which the user picks brands, types and textures from
 * three four-column grids and a price range on a range seek bar. The panel asks LipsViewModel for
 * the option lists and the price bounds for the stored country, then fills the adapters and the
 * seek bar from the observed responses. Choices are kept as isSelected flags on the adapter items,
 * while the price is written straight into the activity-scoped ApplyFilterViewModel. Apply gathers
 * the flagged items and the stored price into one ApplyFilterLips, and then, like exit, clears the
 * flags and removes the fragment.
 */
package com.zenvevel.kr.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.filter.FilterBrandAdapter
import com.zenvevel.kr.app.adapter.filter.FilterTextureAdapter
import com.zenvevel.kr.app.adapter.filter.FilterTypeAdapter
import com.zenvevel.kr.app.databinding.FragmentFilterLipsBinding
import com.zenvevel.kr.app.lib.base.fragment.BaseFragment
import com.zenvevel.kr.app.lib.extension.gone
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.filter.ApplyFilterLips
import com.zenvevel.kr.app.model.filter.BrandDetail
import com.zenvevel.kr.app.model.filter.PriceChoose
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter.TextureDetail
import com.zenvevel.kr.app.model.filter.TypeDetail
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.model.lips.asModelBrandFilter
import com.zenvevel.kr.app.model.lips.asModelTextureFilter
import com.zenvevel.kr.app.model.lips.asModelTypeFilter
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import com.zenvevel.kr.app.viewmodel.ApplyFilterViewModel
import com.zenvevel.kr.app.viewmodel.LipsViewModel
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FilterLipsFragment : BaseFragment() {
    private lateinit var binding: FragmentFilterLipsBinding
    private lateinit var mBrandAdapter: FilterBrandAdapter
    private lateinit var mTypeAdapter: FilterTypeAdapter
    private lateinit var mTextureAdapter: FilterTextureAdapter

    /**
     * Empty lists given to the adapters at creation; apply and reset read the selections back from
     * the adapters' own lists, not from these fields.
     */
    private var brandList: MutableList<BrandDetail> = ArrayList()
    private var typeList: MutableList<TypeDetail> = ArrayList()
    private var textureList: MutableList<TextureDetail> = ArrayList()
    /**
     * Resolved through Koin on first access, which happens in onCreateView when it is bound to the
     * layout.
     */
    private val viewModel: LipsViewModel by lazy { getViewModel() }
    /**
     * Shared with the activity, so the applied filter and the chosen price remain after closePanel
     * removes this fragment.
     */
    private val filterViewModelApply: ApplyFilterViewModel by activityViewModels()

    /**
     * Price bounds from the last price response, used again by the clear button; both stay 0 until
     * a response arrives, so clearing before then disables the bar.
     */
    private var minPrice = 0f
    private var maxPrice = 0f
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_filter_lips, container, false
        )
        binding.lipsviewmodel = viewModel
        binding.lifecycleOwner = this
        // onResume calls this again, so the four lists and the price are reloaded each time the
        // fragment resumes.
        getApi()
        // This sets the mode on the activity's window, and nothing in this fragment sets it back.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mBrandAdapter = FilterBrandAdapter(brandList, object : FilterBrandAdapter.FilterBrandCallback {
            override fun onChooseBrand(item: BrandDetail, position: Int) {
                // Only the item's flag changes here; apply later keeps the items whose flag is
                // true.
                item.isSelected = !item.isSelected
            }
        })
        // Four columns, filled row by row; the type and texture grids use the same layout.
        binding.brandLipsListView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL,false)
        binding.brandLipsListView.adapter = mBrandAdapter

        mTypeAdapter = FilterTypeAdapter(typeList, object : FilterTypeAdapter.FilterTypeCallback {
            override fun onChooseType(item: TypeDetail, position: Int) {
                item.isSelected = !item.isSelected
            }
        })
        binding.typeLipsListView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL,false)
        binding.typeLipsListView.adapter = mTypeAdapter


        mTextureAdapter =
            FilterTextureAdapter(textureList, object : FilterTextureAdapter.FilterTextureCallback {
                override fun onChooseTexture(item: TextureDetail, position: Int) {
                    item.isSelected = !item.isSelected
                }
            })
        binding.textureLipsListView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL,false)
        binding.textureLipsListView.adapter = mTextureAdapter

        setExitFilterLipsButton()
        setClearFilterLipsButton()
        setActionFilterButton()
        initViewModel()
        onClick()
        return binding.root
    }

    private fun onClick() {
        // isFromUser is ignored, so setProgress calls made by the clear button and the price
        // observer also overwrite priceChooseLip, not only drags.
        binding.seekBarPriceLips.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(
               rangeSeekBar: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                filterViewModelApply.priceChooseLip = PriceChoose(leftValue,rightValue)
                rangeSeekBar.leftSeekBar.setIndicatorText(UIUtils.convertIntNumber(leftValue.toString()))
                rangeSeekBar.rightSeekBar.setIndicatorText(UIUtils.convertIntNumber(rightValue.toString()))

            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

        })
    }

    private fun onItemClicked(item: ApplyFilterLips) {
        filterViewModelApply.applyFilterLip(
            item
        )
    }
    private fun setActionFilterButton() {

        // Each selection list is filtered from the adapter's current list at click time, so items
        // that a later response replaced are not included.
        binding.applyFilterLips.throttleFirst({

            val selectedBrand = mBrandAdapter.listBrand.filter {
                it.isSelected
            }
            val selectedType = mTypeAdapter.listType.filter {
                it.isSelected
            }
            val selectedTexture = mTextureAdapter.listTexture.filter {
                it.isSelected
            }
            // This holds whichever value was written last: the response bounds, a slider move, or
            // the clear button's reset.
            val price = filterViewModelApply.priceChooseLip

            // isFilter is always true on apply.
            onItemClicked(ApplyFilterLips(selectedBrand,selectedType,selectedTexture,price,isFilter = true))
            // The panel then closes as the exit button closes it, the capture icon back.
            closePanel()
        })
    }

    /**
     * Only resets the flags; the clear button redraws the grids itself, while closePanel does not
     * because the fragment is removed.
     */
    private fun setDefaultSelected(){
        mBrandAdapter.listBrand.forEach {
            it.isSelected = false
        }
        mTypeAdapter.listType.forEach {
            it.isSelected = false
        }
        mTextureAdapter.listTexture.forEach {
            it.isSelected = false
        }
    }

    private fun setExitFilterLipsButton() {
        binding.exitFilterLipsButton.setOnClickListener { v: View? -> closePanel() }
    }

    /** Clears the choices, removes the panel and hides its container. */
    private fun closePanel() {
        // Flags are cleared before removal so reused item objects do not carry old choices, while
        // the filter already sent to the shared view model stays.
        setDefaultSelected()
        val transaction: FragmentTransaction =
            parentFragmentManager.beginTransaction()
        // commit() schedules the transaction, so the fragment is still attached while the activity
        // views below are changed.
        transaction.hide(this@FilterLipsFragment).remove(this@FilterLipsFragment).commit()
        activity?.let {
            it.findViewById<View>(R.id._include_filter_common).visibility = View.GONE
            // The capture icon comes back only while the lips footer is visible; otherwise it
            // keeps its current visibility.
            if(it.findViewById<View>(R.id._footer_lips).visibility == View.VISIBLE){
                it.findViewById<View>(R.id._include_capture_icon).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getApi()
    }
    private fun getApi() {
        // A null prefs object, a null country id, or an id of 0 means no request is made and the
        // grids keep their current contents.
        BlossomApplication.prefs?.countryId?.let {
            if(it != 0){
                viewModel.getLipsBrand(it)
                viewModel.getLipsType(it)
                viewModel.getLipsTexture(it)
                viewModel.getLipsPrice(it)
            }
        }

    }

    private fun setClearFilterLipsButton() {
        binding.clearFilterLipsButton.setOnClickListener { v: View? ->
            setDefaultSelected()

            // Mirrors the price observer, but it resets to the raw bounds rather than the rounded
            // range that observer gives to setRange.
            if(minPrice < maxPrice){
                binding.seekBarPriceLips.setProgress(minPrice, maxPrice)
            }else{
                binding.seekBarPriceLips.isEnabled = false
            }
            // Written again here because the else branch makes no setProgress call, so the range
            // listener would not update the price.
            filterViewModelApply.priceChooseLip = PriceChoose(minPrice,maxPrice)
            // The rows are cleared and then every adapter is told its data changed, so every cell
            // is bound again with isSelected false.
            binding.brandLipsListView.removeAllViews()
            binding.typeLipsListView.removeAllViews()
            binding.textureLipsListView.removeAllViews()
            mBrandAdapter.notifyDataSetChanged()
            mTypeAdapter.notifyDataSetChanged()
            mTextureAdapter.notifyDataSetChanged()
        }
    }
    private fun initViewModel() {

        // One loading flag drives all three progress bars together, so they show and hide as one
        // even though four requests are made.
        viewModel.showLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                binding.progressbarBrandLips.visible()
            } else {
                binding.progressbarBrandLips.gone()
            }
            if (isShow) {
                binding.progressbarTypeLips.visible()
            } else {
                binding.progressbarTypeLips.gone()
            }
            if (isShow) {
                binding.progressbarTextureLips.visible()
            } else {
                binding.progressbarTextureLips.gone()
            }
        }

        viewModel.lipsBrandResponse.observe(viewLifecycleOwner) { response: BrandResponse ->

                mBrandAdapter.setData(response.data!!.asModelBrandFilter())

        }

        viewModel.lipsTypeResponse.observe(viewLifecycleOwner) { response: TypeResponse ->
            response.data?.forEach { item->
                when(item.id){
                    ConstantsLip.LIPS_TYPE_LIPSTICK -> item.name = getString(R.string.lips_type_lipstick)
                    ConstantsLip.LIPS_TYPE_LIP_TINT -> item.name = getString(R.string.lips_type_lip_tint)
                    ConstantsLip.LIPS_TYPE_LIP_GLOSS -> item.name = getString(R.string.lips_type_lip_gloss)
                    ConstantsLip.LIPS_TYPE_LIP_BALM -> item.name = getString(R.string.lips_type_lip_balm)
                    ConstantsLip.LIPS_TYPE_LIP_OIL -> item.name = getString(R.string.lips_type_lip_oil)
                }
            }
            mTypeAdapter.setData(response.data!!.asModelTypeFilter())
        }

        viewModel.lipsTextureResponse.observe(viewLifecycleOwner) { response: TypeResponse ->

            response.data?.forEach { item->
                when(item.id){
                    ConstantsLip.LIPS_TEXTURE_MATTE -> item.name = getString(R.string.lips_texture_matte)
                    ConstantsLip.LIPS_TEXTURE_SATIN -> item.name = getString(R.string.lips_texture_satin)
                    ConstantsLip.LIPS_TEXTURE_GLITTER -> item.name = getString(R.string.lips_texture_lip_glitter)
                    ConstantsLip.LIPS_TEXTURE_GLOSSY -> item.name = getString(R.string.lips_texture_lip_glossy)
                    ConstantsLip.LIPS_TEXTURE_LIP_BALM -> item.name = getString(R.string.lips_texture_lip_balm)
                }
            }
            mTextureAdapter.setData(response.data!!.asModelTextureFilter())

        }

        viewModel.lipsPriceResponse.observe(viewLifecycleOwner) { response: PriceResponse ->
            minPrice = (response.data?.min ?: 0f)
            maxPrice = (response.data?.max ?: 100000f)
            filterViewModelApply.priceChooseLip = PriceChoose(minPrice,maxPrice)
            // If min equals max, or min is above max, there is no range to drag, so the bar is
            // disabled instead; a range enables it again.
            if(minPrice < maxPrice){
                // widen the seek bar range to whole numbers
                val rangeMin = if(minPrice.toInt() > minPrice) minPrice - 1 else minPrice.toInt()
                val rangeMax = if(maxPrice.toInt() < maxPrice) maxPrice.toInt() + 1 else maxPrice
                binding.seekBarPriceLips.setRange(rangeMin.toFloat(), rangeMax.toFloat())
                binding.seekBarPriceLips.setProgress(rangeMin.toFloat(), rangeMax.toFloat())
                binding.seekBarPriceLips.isEnabled = true
            }else{
                binding.seekBarPriceLips.isEnabled = false
            }

            val currency = BlossomApplication.prefs?.initResponse?.data?.country?.currency
            // The labels show the unrounded min and max, so they can differ from the range ends
            // set on the bar above.
            binding.leftLabelSeekBarLips.text =
                "$currency ${UIUtils.convertNumber(minPrice)}"
            binding.rightLabelSeekBarLips.text =
                "$currency ${UIUtils.convertNumber(maxPrice)}"

        }
    }
}
