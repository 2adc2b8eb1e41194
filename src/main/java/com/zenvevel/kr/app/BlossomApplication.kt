/*
 * Sets up the process at launch: it publishes itself and a CacheManager through companion fields,
 * initializes the Fenriro SDK, then starts Koin with AppModuleDeclaration.
 */
package com.zenvevel.kr.app

import androidx.multidex.MultiDexApplication
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.shareprefs.CacheManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class BlossomApplication: MultiDexApplication(){

    override fun onCreate() {
        super.onCreate()
        instance = this
        prefs   = CacheManager(this)
        // Before anything reads Constants.BASE_RESOURCE; the app holds no SDK token.
        FenriroSdkManager.initialize(this, "")
        startKoin {
            modules(module(moduleDeclaration = AppModuleDeclaration))
            androidContext(this@BlossomApplication)
        }
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException; the
         * private setter keeps assignment inside this class.
         */
        lateinit var instance : BlossomApplication
            private set

        /**
         * Stays null until onCreate assigns it, so callers must handle null.
         */
        var prefs : CacheManager? = null
    }
}
