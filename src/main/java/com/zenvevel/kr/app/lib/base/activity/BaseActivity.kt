package com.zenvevel.kr.app.lib.base.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.activity.result.ActivityResult
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.lib.feature.Toaster
import com.zenvevel.kr.app.utils.constant.Constants
import org.koin.android.ext.android.inject
import java.util.Locale

/**
 * Base activity that updates any activity with required setup to do that applies to all activities
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Toaster for implementing application-wide messages.
     */
    open val toaster: Toaster by inject()

    //Used for updating default locale for environment
    init {
        // Runs during construction, before attachBaseContext, since applyOverrideConfiguration is
        // only accepted before the base context is attached.
        updateConfig(this)
    }

    /**
     * The activity is being created.
     *
     * @param savedInstanceState The Activity's previous frozen state, if one existed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Fixed order: content view, then post hook, view setup, observers, and finally loader, so
        // subclasses can rely on views existing when observers fire.
        super.onCreate(savedInstanceState)
        onPreContentViewCreate()
        setContentView(layoutId())
        onPostContentViewCreate()
        onContentViewCreated(savedInstanceState)
        registerViewModelObservers()
        loader()
    }

    /**
     * Wrapper for `finish`.
     */
    fun finished() {
        finish()
    }

    /** @return This activity's layout id.
     */
    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Called in `onCreate` after the content view is set.
     */
    abstract fun onContentViewCreated(savedInstanceState: Bundle?)

    open fun onPreContentViewCreate() {
        // Can be Used for Setting Theme, locale, etc
    }

    open fun onPostContentViewCreate() {
        // Can be Used for Post Setup, Locale, etc
    }

    /**
     * Can be used to register LiveData Observers to ViewModels' LiveData
     */
    open fun registerViewModelObservers() {}

    /**
     * Called at the end of `onCreate` to load the view's data
     */
    abstract fun loader()


    /**
     * Helper method to check whether this activity is active. An activity is considered active if it
     *  is not finishing.
     *
     * @return Whether this activity is active
     */
    open fun isViewActive(): Boolean {
        return !isFinishing
    }

    /**
     * Helper method to check whether this activity is visible to the user. An activity is considered
     * visible if it is active.
     *
     * @return Whether this activity is visible to the user
     */
    open fun isViewVisible(): Boolean {
        return isViewActive()
    }

    /**
     * Updates default locale for this application enviorment
     */
    fun updateConfig(wrapper: ContextThemeWrapper) {
        // An empty locale skips the override and keeps the system configuration; the companion
        // init maps "" to English, so this branch is skipped only for other values.
        if (dLocale != Locale("")) {
            // Sets the process-wide default as well, so later formatting outside this activity
            // also uses dLocale.
            Locale.setDefault(dLocale)
            val configuration = Configuration()
            configuration.setLocale(dLocale)
            wrapper.applyOverrideConfiguration(configuration)
        }
    }

    /**
     * Override if needed, take care to check requestCode and resultCode before processing data
     */
    open fun onActivityResult(requestCode: Int, result: ActivityResult) {

    }


    /**
     * Resolved once, when the class is first loaded; changing prefs later does not update dLocale
     * unless it is reassigned.
     */
    companion object {
        //Locale applied to all activities
        var dLocale: Locale
        init {
            // A null prefs or languageCode does not match "" and falls to the else branch, where
            // toString() gives "null" as the language tag.
            dLocale = when (BlossomApplication.prefs?.languageCode){
                "" -> {
                    //기본 값
                    Locale(Constants.LANGUAGE_CODE_ENGLISH)
                }
                Constants.LANGUAGE_CODE_TAIWAN -> {
                    //중국어 대만
                    Locale.TAIWAN
                }
                else -> {
                    // Any other code is used as a bare language tag, e.g. "ko" becomes
                    // Locale("ko").
                    Locale(BlossomApplication.prefs?.languageCode.toString())
                }
            }
        }


    }

}
