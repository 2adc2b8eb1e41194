/*
 * Searches lens and lip products, either by typed text or by tapping a saved recent term, and
 * returns the chosen product to the launching screen as an activity result. onCreate reads the
 * "typeSearch" extra and turns it into a category string. It then builds the result list and the
 * recent-search list, attaches the ViewModel observers and input listeners, and loads the saved
 * terms. Data moves from SearchViewModel LiveData into SearchContentAdapter and
 * AdapterRecentSearch, and every recent-search save triggers a full reload of the recent list. A
 * selection fills mainIntent and finishes with the adapter's type as the result code, while back
 * finishes with RESULT_CANCELED.
 */
package com.zenvevel.kr.app.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.search.AdapterRecentSearch
import com.zenvevel.kr.app.adapter.search.SearchContentAdapter
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.addRxTextWatcher
import com.zenvevel.kr.app.lib.extension.gone
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.main.MainActivity
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.viewmodel.SearchViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchActivity : BaseActivity(), SearchContentAdapter.OnSearchContentAdapterListener {

    private val searchViewModel: SearchViewModel by lazy { getViewModel() }

    private var searchContentAdapter: SearchContentAdapter? = null
    /**
     * Raw int from the launching intent, 0 when the extra is absent; SearchContentAdapter receives
     * it, and initBegin maps it to typeSearch.
     */
    private var getTypeSearch: Int = 0
    /**
     * One result intent serves both back and product selection, so extras put on it by either path
     * travel with whatever result is set last.
     */
    private lateinit var mainIntent: Intent

    private lateinit var adapterRecentSearch: AdapterRecentSearch
    /**
     * Category sent with every search request: "lens", "lips" or empty.
     */
    private var typeSearch: String = ""
    /**
     * Kept so onDestroy can dispose the text-change subscription.
     */
    private var searchInput: Disposable? = null

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    override fun loader() {
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        getTypeSearch = intent.getIntExtra("typeSearch", 0)
        mainIntent = Intent(this, MainActivity::class.java)
        // Order matters: initBegin sets typeSearch before any search can fire, and initializeView
        // creates the lateinit adapterRecentSearch before initViewModel observes recentList, which
        // would otherwise throw on first delivery.
        setToolbar()
        initBegin()
        initializeView()
        initViewModel()
        initializeListener()

        // The saved terms arrive later through the recentList observer.
        searchViewModel.getAllRecentSearch()
        findViewById<EditText>(R.id.search_input).requestFocus()
    }

    private fun initializeView() {
        findViewById<RecyclerView>(R.id.productListView)?.setHasFixedSize(true)
        searchContentAdapter = SearchContentAdapter(this, getTypeSearch)
        findViewById<RecyclerView>(R.id.productListView).adapter = searchContentAdapter

        findViewById<RecyclerView>(R.id.recentListView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Tapping a recent term writes it into the field, saves it again through addOrUpdateSearch
        // and searches at once; countryId!! throws if prefs or its countryId is null.
        adapterRecentSearch =
            AdapterRecentSearch(mutableListOf(),
                cbSelect = {
                    findViewById<EditText>(R.id.search_input).setText(it)
                    searchViewModel.addOrUpdateSearch(it)
                    searchViewModel.getSearchDetail(BlossomApplication.prefs?.countryId!!, it, typeSearch)
                },
                cbDelete = { content ->
                    val position = adapterRecentSearch.listData.indexOf(content)
                    if (position != -1) {
                        // The position comes from indexOf on the content, so the first equal entry
                        // is removed and a second tap on an entry already gone does nothing; only
                        // that row is animated out instead of reloading the list.
                        adapterRecentSearch.listData.removeAt(position)
                        adapterRecentSearch.notifyItemRemoved(position)
                        searchViewModel.removeRecentSearch(content)
                    }

                }
            )
        findViewById<RecyclerView>(R.id.recentListView).adapter = adapterRecentSearch
    }

    private fun initializeListener() {

        // Done only hides the keyboard and drops focus, because searching is driven by the
        // debounced watcher; returning true consumes Done, and any other action returns false for
        // default handling.
        findViewById<EditText>(R.id.search_input).setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.search_input)
                        .windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
                findViewById<EditText>(R.id.search_input).clearFocus()
                return@OnEditorActionListener true
            }
            false
        })

        // Emptying the field lets the watcher hide this button itself once the debounce passes.
        findViewById<ImageView>(R.id.clear).throttleFirst({
            findViewById<EditText>(R.id.search_input).setText("")
            findViewById<EditText>(R.id.search_input).clearFocus()
        })

        // A press outside the field's visible rectangle, checked against the touch's raw
        // coordinates, drops focus and the keyboard while the field is focused; returning false
        // leaves the event unconsumed.
        findViewById<FrameLayout>(R.id.touchInterceptor).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (findViewById<EditText>(R.id.search_input).isFocused) {
                    val outRect = Rect()
                    findViewById<EditText>(R.id.search_input).getGlobalVisibleRect(outRect)
                    if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        findViewById<EditText>(R.id.search_input).clearFocus()
                        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                        // Focus goes to the touched container so it is no longer on the search
                        // field.
                        view.requestFocus()
                    }
                }
            }
            false
        }

        // Typing is debounced by 400 ms, so one search and one recent-search save run per pause
        // rather than per keystroke. Clearing the field hides the clear button and sends no
        // request. The subscription ends with the screen.
        searchInput = findViewById<EditText>(R.id.search_input).addRxTextWatcher()
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A null emission is ignored and changes neither the button nor the results.
                it?.let { s ->
                    if (s.isNotEmpty()) {
                        findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
                        // The query is read from the field again rather than from the emitted
                        // value, and countryId!! throws when no country is stored.
                        searchViewModel.getSearchDetail(
                            BlossomApplication.prefs?.countryId!!,
                            findViewById<EditText>(R.id.search_input).text.toString(),
                            typeSearch
                        )
                        searchViewModel.addOrUpdateSearch((findViewById<EditText>(R.id.search_input)).text.toString())
                    } else {
                        findViewById<ImageView>(R.id.clear).visibility = View.GONE
                    }
                }
            }

    }

    private fun initViewModel() {

        // The progress bar follows the ViewModel's loading flag: shown while true and gone
        // otherwise.
        searchViewModel.showLoading.observe(this) {
            if (it) {
                findViewById<ProgressBar>(R.id.progressbarSearch).visible()
            } else {
                findViewById<ProgressBar>(R.id.progressbarSearch).gone()
            }
        }

        // Each response replaces the adapter's results with it.data.
        searchViewModel.searchDetailResponse.observe(this) {
            if (searchContentAdapter != null) {
                searchContentAdapter?.setDataSearch(it.data)
            }
        }

        searchViewModel.recentList.observe(this) { recentSearch ->
            adapterRecentSearch.setList(recentSearch)
        }


        // Any save reloads every recent term, so the strip picks up new or reordered entries.
        searchViewModel.recentAdd.observe(this) {
            searchViewModel.getAllRecentSearch()
        }
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))
        supportActionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.labelToolbar).text = getString(R.string.activity_search_label_toolbar)
    }


    // 101 searches lenses, 102 searches lips, anything else searches all
    private fun initBegin() {
        // The same choice sets both the field hint and the category string sent with searches.
        when (getTypeSearch) {
            Constants.TYPE_SEARCH_LENS -> {
                findViewById<EditText>(R.id.search_input).hint = getString(R.string.toolbar_name_lens)
                typeSearch = "lens"
            }
            Constants.TYPE_SEARCH_LIPS -> {
                findViewById<EditText>(R.id.search_input).hint = getString(R.string.toolbar_name_lips)
                typeSearch = "lips"
            }
            else -> {
                findViewById<EditText>(R.id.search_input).hint = getString(R.string.toolbar_name_all)
                typeSearch = ""
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home goes through onBackPressed, which sets the cancelled result and finishes, and the
        // super call still runs afterwards.
        if (android.R.id.home == id) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The caller gets "type" 0 with RESULT_CANCELED, even if a selection path had already put
        // other extras on this intent.
        mainIntent.putExtra("type", 0)
        setResult(Activity.RESULT_CANCELED, mainIntent)
        finish()
    }

    override fun onDestroy() {
        // Disposing before super stops debounced emissions from reaching views of a destroyed
        // screen.
        searchInput?.dispose()
        super.onDestroy()
    }

    override fun onSearchLenContentSelect(data: LensDetail, position: Int, type: Int) {
        // isLoadEffect is read before isDownload is overwritten, so a lens with isDownload false
        // sends true, meaning its effect still has to be loaded. The lens is then marked
        // downloaded and selected, and the adapter's type becomes the result code.
        mainIntent.putExtra("isLoadEffect", !data.isDownload)
        data.isDownload = true
        data.isSelected = true
        mainIntent.putExtra("data", data)
        setResult(type, mainIntent)
        finish()
    }

    override fun onSearchLipContentSelect(data: LipsDetail, position: Int, type: Int) {
        // Unlike lenses, no isLoadEffect extra is added here, so the result carries only the
        // marked lip data.
        data.isDownload = true
        data.isSelected = true
        mainIntent.putExtra("data", data)
        setResult(type, mainIntent)
        finish()
    }

}
