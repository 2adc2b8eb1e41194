/*
 * Lens filter panel with four grid lists and a price range bar. Brands, colours and periods come
 * from LensViewModel; the G.DIA list holds five fixed values. A tap toggles the tapped item's
 * isSelected flag in place. Apply collects the selected items of every list, plus the current
 * price choice, into ApplyFilterLens and passes it to the activity-scoped ApplyFilterViewModel,
 * then closes the panel. Each price response sets minPrice, maxPrice, the bar range and the
 * default price choice; clear and close reset the flags. Data is requested on view creation and
 * again on each resume, whenever a country id is set.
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
import com.zenvevel.kr.app.adapter.filter.FilterColorAdapter
import com.zenvevel.kr.app.adapter.filter.FilterGDIAAdapter
import com.zenvevel.kr.app.adapter.filter.FilterPeriodAdapter
import com.zenvevel.kr.app.databinding.FragmentFilterLensBinding
import com.zenvevel.kr.app.lib.base.fragment.BaseFragment
import com.zenvevel.kr.app.lib.extension.gone
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.filter.ApplyFilterLens
import com.zenvevel.kr.app.model.filter.BrandDetail
import com.zenvevel.kr.app.model.filter.ColorDetail
import com.zenvevel.kr.app.model.filter.GDIADetail
import com.zenvevel.kr.app.model.filter.PeriodDetail
import com.zenvevel.kr.app.model.filter.PriceChoose
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.lens.asFilterBrandList
import com.zenvevel.kr.app.model.lens.asFilterColorList
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.viewmodel.ApplyFilterViewModel
import com.zenvevel.kr.app.viewmodel.LensViewModel
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The lens filter panel, the twin of FilterLipsFragment: brands, colours, periods, the fixed G.DIA ranges and
 * the price range; apply hands the choice to home through ApplyFilterViewModel.
 */
class FilterLensFragment : BaseFragment() {
    private lateinit var binding: FragmentFilterLensBinding
    private lateinit var mBrandAdapter: FilterBrandAdapter
    private lateinit var mColorAdapter: FilterColorAdapter
    private lateinit var mPeriodAdapter: FilterPeriodAdapter
    private lateinit var mGDIAAdapter: FilterGDIAAdapter

    /**
     * Created once per fragment and handed to the G.DIA adapter, so apply and clear read and reset
     * the same objects the grid shows.
     */
    private val gDIAList = listOf(ConstantsLen.GDIA_ONE, ConstantsLen.GDIA_TWO, ConstantsLen.GDIA_THREE,
        ConstantsLen.GDIA_FOUR, ConstantsLen.GDIA_FIVE).map { GDIADetail(it) }
    /**
     * Fragment-scoped and resolved through Koin on first use. filterViewModelApply, below it, is
     * shared with the activity, so other screens see the applied filter.
     */
    private val viewModel: LensViewModel by lazy { getViewModel() }
    private val filterViewModelApply: ApplyFilterViewModel by activityViewModels()

    /** The last price response, which clear restores. */
    private var minPrice = 0f
    /**
     * Both start at 0, so before any price response clear sees min equal to max and disables the
     * bar.
     */
    private var maxPrice = 0f
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_lens, container, false)
        // The layout gets the view model for its expressions, and the lifecycle owner lets its
        // LiveData bindings update.
        binding.lensviewmodel = viewModel
        binding.lifecycleOwner = this
        // onResume calls getApi as well, so the first showing requests the data from both places.
        getApi()
        // Changes the host window's keyboard mode to pan rather than resize; this fragment does
        // not restore the previous mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        mBrandAdapter = FilterBrandAdapter(ArrayList(), object : FilterBrandAdapter.FilterBrandCallback {
            override fun onChooseBrand(item: BrandDetail, position: Int) {
                // Selection lives on the item itself; apply later keeps only items whose flag is
                // set.
                item.isSelected = !item.isSelected
            }
        })
        // Brands and colours use four columns; periods and G.DIA below use three.
        binding.brandLensListView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        binding.brandLensListView.adapter = mBrandAdapter

        mColorAdapter = FilterColorAdapter(ArrayList(), object : FilterColorAdapter.FilterColorCallback {
            override fun onChooseColor(item: ColorDetail, position: Int) {
                item.isSelected = !item.isSelected
            }
        })
        binding.colorLensListView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        binding.colorLensListView.adapter = mColorAdapter

        mPeriodAdapter = FilterPeriodAdapter(ArrayList(), object : FilterPeriodAdapter.FilterPeriodCallback {
            override fun onChoosePeriod(item: PeriodDetail, position: Int) {
                item.isSelected = !item.isSelected
            }
        })
        binding.periodLensListView.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        binding.periodLensListView.adapter = mPeriodAdapter

        // This adapter gets the fixed list at once; no request fills it.
        mGDIAAdapter = FilterGDIAAdapter(gDIAList, object : FilterGDIAAdapter.FilterGDIACallback {
            override fun onChooseGDIA(item: GDIADetail, position: Int) {
                item.isSelected = !item.isSelected
            }
        })
        binding.gDIALensListView.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        binding.gDIALensListView.adapter = mGDIAAdapter

        setExitFilterLensButton()
        setClearFilterLensButton()
        setActionFilterButton()
        initViewModel()
        onClick()
        return binding.root
    }

    private fun onClick() {
        binding.seekBarPriceLens.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(rangeSeekBar: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Every move overwrites the price choice, whether it comes from the user or from
                // setProgress, because isFromUser is not checked. For example, clear's
                // setProgress(min, max) also resets priceChooseLen.
                filterViewModelApply.priceChooseLen = PriceChoose(leftValue, rightValue)
                rangeSeekBar.leftSeekBar.setIndicatorText(UIUtils.convertIntNumber(leftValue.toString()))
                rangeSeekBar.rightSeekBar.setIndicatorText(UIUtils.convertIntNumber(rightValue.toString()))
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        })
    }

    private fun setActionFilterButton() {
        binding.applyFilterLens.throttleFirst({
            filterViewModelApply.applyFilterLen(
                ApplyFilterLens(
                    mBrandAdapter.listBrand.filter { it.isSelected },
                    mColorAdapter.listColor.filter { it.isSelected },
                    mPeriodAdapter.listPeriod.filter { it.isSelected },
                    gDIAList.filter { it.isSelected },
                    filterViewModelApply.priceChooseLen,
                    isFilter = true
                )
            )
            // The lists above hold the same item objects, so once closePanel resets the flags,
            // those items read isSelected false as well.
            closePanel() // as the exit button closes it, the capture icon back
        })
    }

    private fun setDefaultSelected() {
        // Resets only the flags; the grids are not redrawn here, which the clear button does after
        // calling this.
        mBrandAdapter.listBrand.forEach { it.isSelected = false }
        mColorAdapter.listColor.forEach { it.isSelected = false }
        mPeriodAdapter.listPeriod.forEach { it.isSelected = false }
        gDIAList.forEach { it.isSelected = false }
    }

    private fun setExitFilterLensButton() {
        binding.exitFilterLensButton.setOnClickListener { closePanel() }
    }

    /** Clears the choices, removes the panel and hides its container; the capture icon comes back with the lens footer. */
    private fun closePanel() {
        setDefaultSelected()
        val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        // Hide and remove go in one transaction; commit applies it asynchronously.
        transaction.hide(this@FilterLensFragment).remove(this@FilterLensFragment).commit()
        activity?.let {
            it.findViewById<View>(R.id._include_filter_common).visibility = View.GONE
            // The capture icon returns only while the lens footer is visible.
            if (it.findViewById<View>(R.id._footer_lens).visibility == View.VISIBLE) {
                it.findViewById<View>(R.id._include_capture_icon).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getApi()
    }

    private fun getApi() {
        // With no prefs or a country id of 0, nothing is requested and the lists keep whatever
        // they showed before.
        BlossomApplication.prefs?.countryId?.let {
            if (it != 0) {
                viewModel.getLensBrand(it)
                viewModel.getLensColor(it)
                viewModel.getPeriod(it)
                viewModel.getPrice(it)
            }
        }
    }

    private fun setClearFilterLensButton() {
        binding.clearFilterLensButton.setOnClickListener {
            setDefaultSelected()
            // Example: before any response min and max are both 0, so the bar is disabled. After a
            // response with 0 and 100000, the thumbs go back to the full range.
            if (minPrice < maxPrice) {
                binding.seekBarPriceLens.setProgress(minPrice, maxPrice)
            } else {
                // Nothing here enables it again; only a later price response with min below max
                // does.
                binding.seekBarPriceLens.isEnabled = false
            }
            filterViewModelApply.priceChooseLen = PriceChoose(minPrice, maxPrice)
            listOf(binding.brandLensListView, binding.colorLensListView, binding.periodLensListView, binding.gDIALensListView).forEach {
                // Removing the child views and then notifying forces every row to be rebuilt from
                // the reset flags.
                it.removeAllViews()
                it.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initViewModel() {
        // One loading flag drives all four progress bars together.
        viewModel.showLoading.observe(viewLifecycleOwner) { isShow ->
            listOf(binding.progressbarBrandLens, binding.progressbarColorLens, binding.progressbarPeriodLens, binding.progressbardia)
                .forEach { if (isShow) it.visible() else it.gone() }
        }
        viewModel.lensBrandResponse.observe(viewLifecycleOwner) { response ->
            mBrandAdapter.setData(response.data.orEmpty().asFilterBrandList())
        }
        viewModel.lensColorResponse.observe(viewLifecycleOwner) { response ->
            mColorAdapter.setData(response.data.orEmpty().asFilterColorList())
        }
        viewModel.periodResponse.observe(viewLifecycleOwner) { response ->
            mPeriodAdapter.setData(response.data)
        }
        viewModel.priceResponse.observe(viewLifecycleOwner) { response: PriceResponse ->
            minPrice = (response.data?.min ?: 0f)
            maxPrice = (response.data?.max ?: 100000f)
            // Each price response replaces any earlier user choice with the full range.
            filterViewModelApply.priceChooseLen = PriceChoose(minPrice, maxPrice)
            if (minPrice < maxPrice) {
                // The range is set before the progress so that the thumbs land inside the new
                // bounds.
                binding.seekBarPriceLens.setRange(minPrice, maxPrice)
                binding.seekBarPriceLens.setProgress(minPrice, maxPrice)
                binding.seekBarPriceLens.isEnabled = true
            } else {
                binding.seekBarPriceLens.isEnabled = false
            }
            val currency = BlossomApplication.prefs?.initResponse?.data?.country?.currency
            binding.leftLabelSeekBarLens.text = "$currency ${UIUtils.convertNumber(minPrice)}"
            binding.rightLabelSeekBarLens.text = "$currency ${UIUtils.convertNumber(maxPrice)}"
        }
    }
}
