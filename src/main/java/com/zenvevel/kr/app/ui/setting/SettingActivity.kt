/*
 * Shows a settings screen where the user picks a display language from a country list, toggles
 * notifications and opens the legal pages. BlossomApplication.prefs holds the chosen languageId,
 * languageCode and notification flag, and onCreate reads them to pick a Locale and relabel the
 * texts through initView. onResume asks the view model for the countries, and the observer set up
 * in initViewModel fills the adapter and marks the stored language. Picking a row writes the
 * prefs, relabels the screen and collapses the list. Going back starts MainActivity and finishes
 * this screen.
 */
package com.zenvevel.kr.app.ui.setting

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.project.CountryAdapter
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.model.setting.Countrie
import com.zenvevel.kr.app.ui.detail.PrivacyPolicyActivity
import com.zenvevel.kr.app.ui.detail.TermOfUsActivity
import com.zenvevel.kr.app.ui.main.MainActivity
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.viewmodel.SettingViewModel
import kotlinx.android.synthetic.main.activity_setting_hambuger.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class SettingActivity : BaseActivity() {
    private lateinit var mCountryAdapter: CountryAdapter
    /**
     * Starts empty and goes to the adapter in onCreate; the rows arrive later through setData in
     * the observer.
     */
    private var countriesList = arrayListOf<Countrie>()
    private val viewModel: SettingViewModel by lazy {
        getViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again each time; the results land in the
        // observer registered in initViewModel.
        viewModel.getAllCountries()
    }

    override fun layoutId(): Int {
        return R.layout.activity_setting_hambuger
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {

    }

    override fun loader() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_hambuger)

        setToolbar()
        // The Taiwan constant maps to Locale.TAIWAN; any other stored code is used as the language
        // of a new Locale.
        dLocale = if (BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_TAIWAN) {
            Locale.TAIWAN
        } else {
            Locale(BlossomApplication.prefs?.languageCode.toString())
        }

        changeLanguage(dLocale)
        // Toggles the country list: a GONE list is shown with an animated transition on _cardView
        // and the arrow turns up, and otherwise it is hidden and the arrow turns down.
        _expand_cs.setOnClickListener {
            when {
                item_rv_count.visibility == View.GONE -> {
                    TransitionManager.beginDelayedTransition(
                        _cardView,
                        AutoTransition()
                    )
                    item_rv_count?.visibility = View.VISIBLE
                    _expand_button?.setImageDrawable(getDrawable(R.drawable.ic_polygon_up))
                }
                else -> {
                    TransitionManager.beginDelayedTransition(
                        _cardView,
                        AutoTransition()
                    )
                    item_rv_count.visibility = View.GONE
                    _expand_button?.setImageDrawable(getDrawable(R.drawable.ic_polygon_down))
                }
            }
        }

        mCountryAdapter =
            CountryAdapter(this, countriesList, object : CountryAdapter.CountryListener {
                override fun onCountryClicked(item: Countrie, position: Int) {
                    tvCountryName.text = item.name
                    // A country with no id stores 1 as the languageId.
                    BlossomApplication.prefs?.languageId = item.id ?: 1
                    // Both "tw" and the Taiwan constant are stored as the Taiwan constant; a null
                    // code falls back to the Korea constant.
                    if (item.code == "tw" || item.code == Constants.LANGUAGE_CODE_TAIWAN) {
                        BlossomApplication.prefs?.languageCode = Constants.LANGUAGE_CODE_TAIWAN
                    } else {
                        BlossomApplication.prefs?.languageCode = item.code ?: Constants.LANGUAGE_CODE_KOREA
                    }
                    // Here "tw" is also checked, but after the step above a stored "tw" has
                    // already become the Taiwan constant.
                    dLocale =
                        if (BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_TAIWAN || BlossomApplication.prefs?.languageCode == "tw") {
                            Locale.TAIWAN
                        } else {
                            Locale(BlossomApplication.prefs?.languageCode.toString())
                        }
                    changeLanguage(dLocale)
                    viewModel.countrySelected = item
                    // Collapses the list directly, without a transition, and turns the arrow down.
                    item_rv_count.visibility = View.GONE
                    _expand_button?.setImageDrawable(getDrawable(R.drawable.ic_polygon_down))

                }
            })
        // The adapter must be assigned before initViewModel runs, because the observer calls
        // setData on this lateinit field.
        item_rv_count.adapter = mCountryAdapter
        item_rv_count.layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        initViewModel()
        // The switch is on only when the stored flag equals 1; toggling it writes 1 or 0 back.
        __switch4.isChecked = BlossomApplication.prefs?.switchNotification == 1
        __switch4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                BlossomApplication.prefs?.switchNotification = 1
            } else {
                BlossomApplication.prefs?.switchNotification = 0
            }
        }

        onEventClick()
    }

    private fun setToolbar() {
        //toolbar
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.apply {
            //display title
            setDisplayShowTitleEnabled(true)
            //display back button
            setDisplayHomeAsUpEnabled(true)
        }
        //toolbar label
        labelToolbar.text = getString(R.string.activity_setting_label)
        // The version label is fixed text, not read from the package.
        tvVersion.text = "8.10"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed, so it also opens MainActivity.
        if (android.R.id.home == item.itemId) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Relabels the screen for the given locale through initView. The Configuration built here is
     * not passed on to anything.
     */
    private fun changeLanguage(locale: Locale) {
        val config = Configuration()
        config.setLocale(locale)
        initView(locale)
    }

    private fun initViewModel() {
        viewModel.countriesResponse.observe(this) {
            mCountryAdapter.setData(it.data)

            //set selected Country
            val savedCountries = it.data.filter { f ->
                f.id == BlossomApplication.prefs?.languageId
            }
            // With no entry for the stored languageId, nothing is shown as chosen. The first match
            // wins if ids repeat.
            if (savedCountries.isNotEmpty()) {
                viewModel.countrySelected = savedCountries[0]
                tvCountryName.text = savedCountries[0].name
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, MainActivity is started explicitly and this screen is
        // finished.
        startActivity(
            Intent(baseContext, MainActivity::class.java)
        )
        finish()
    }

    private fun onEventClick() {
        // Each legal row opens its own screen, with clicks going through the throttleFirst
        // extension.
        ln_terms_of_service.throttleFirst({
            startActivity(Intent(this, TermOfUsActivity::class.java))
        })
        ln_privacy_policy.throttleFirst({
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        })
    }

    private fun initView(locale: Locale) {
        // Each label is read from resources fetched for the given locale, so the texts follow the
        // chosen language whatever locale the activity itself uses.
        tv_privacy_policy.text = UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_privacy_policy)
        tv_notification.text =
            UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_notification)
        tv_language.text = UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_language)
        tv_version.text = UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_version)
        tv_terms_of_service.text =
            UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_terms_of_service)
        labelToolbar.text = UIUtils.getResourcesExt(locale, this).getString(R.string.activity_setting_label)
    }
}
