/*
 * Looks up a string resource in a chosen locale without changing the locale of the context it was
 * given. The constructor copies the context's configuration once. getString then sets the target
 * locale on that copy and resolves the id through a context or Resources built from it.
 */
package com.zenvevel.kr.app.extensions

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import java.util.Locale

class ResourcesLocale(context: Context, defaultLocale: Locale, targetLocale: Locale?) {

    private val mContext: Context
    private val mAssetManager: AssetManager
    private val mMetrics: DisplayMetrics
    private val mConfiguration: Configuration
    private val mTargetLocale: Locale?
    private val mDefaultLocale: Locale

    init {

        mContext = context

        val resources = context.resources
        mAssetManager = resources.assets
        mMetrics = resources.displayMetrics
        // This is a copy, so setting the locale below never touches the context's own
        // configuration.
        mConfiguration = Configuration(resources.configuration)

        mTargetLocale = targetLocale
        mDefaultLocale = defaultLocale
    }

    fun getString(resourceId: Int): String? {
        // With no target locale, callers get null rather than a string in the default locale.
        if (mTargetLocale == null) {
            return null
        }
        var result: String

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mConfiguration.setLocale(mTargetLocale)
            val context = mContext.createConfigurationContext(mConfiguration)
            result = context.resources.getString(resourceId)
        } else {
            // Below API 17, a Resources object is built over the same assets with the target
            // locale, and the copy's locale is then set back to the default.
            mConfiguration.locale = mTargetLocale
            result = ResourceManager(mAssetManager, mMetrics, mConfiguration).getString(resourceId)
            mConfiguration.locale = mDefaultLocale
            ResourceManager(mAssetManager, mMetrics, mConfiguration)
        }
        return result
    }

    private inner class ResourceManager(assets: AssetManager, metrics: DisplayMetrics,
                                        config: Configuration) : Resources(assets, metrics, config) {

        override fun getString(id: Int): String {
            return super.getString(id)
        }

        override fun getString(id: Int, vararg formatArgs: Any): String {
            return super.getString(id, *formatArgs)
        }
    }
}
