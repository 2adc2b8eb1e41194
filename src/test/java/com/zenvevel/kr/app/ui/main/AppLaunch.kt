package com.zenvevel.kr.app.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.manager.FenriroSdkManager
import com.google.firebase.provider.FirebaseInitProvider
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.utils._other.GlobalVariable
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executors

/**
 * What the platform does at process start and Robolectric leaves out: it creates the manifest's
 * content providers, here Firebase's init provider (the default FirebaseApp that SplashActivity's
 * topic subscription needs).
 */
fun installManifestProviders() {
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.zenvevel.kr.app.firebaseinitprovider")
}

/** Runs the main looper, 100 ms at a time, while background work (the stand-in's answers) goes on; fails after [seconds]. */
fun idleUntil(seconds: Long = 15, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    // If done() is already true on entry, this returns without idling. The deadline is checked
    // before each step.
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("$what not reached in ${seconds}s")
        // Advances the looper's clock 100 ms at a time, so delayed posts run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Gives background threads real time to deliver what the looper then runs.
        Thread.sleep(20)
    }
}

/** Home once its effect packages are unzipped, with the footer of [button] open and [listed] true. */
fun homeWithFooter(button: Int, listed: (MainActivity) -> Boolean): MainActivity {
    val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The effect zip unzips to four folders; loadEffects lists them once unzipping has finished.
    idleUntil(what = "the effect packages") { GlobalVariable.mSdkManager!!.loadEffects().size == 4 }
    home.findViewById<View>(button).performClick()
    idleUntil(what = "the footer's list") { listed(home) }
    return home
}

/** Runs [work] off the main thread, where Room refuses blocking queries. */
fun <T> offMain(work: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { work() }.get()

/** Row [position] of a list, laid out. */
fun rowOf(list: RecyclerView, position: Int): View =
    list.apply { scrollToPosition(position); measure(0, 0); layout(0, 0, 1080, 2000) }.findViewHolderForAdapterPosition(position)!!.itemView

/** Taps row [position] of a list, past the group adapters' one-second tap guard. */
fun tapRow(list: RecyclerView, position: Int) {
    // 1100 ms of looper time puts this tap past the one-second guard since the last one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    rowOf(list, position).performClick()
}

/** The next activity [from] started, once it has started one. */
fun awaitNextStarted(from: Activity, seconds: Long = 15): Intent {
    var next: Intent? = null
    idleUntil(seconds, "an activity started by ${from.javaClass.simpleName}") {
        // nextStartedActivity hands each intent out once, so the first one seen is kept here.
        next = shadowOf(from).nextStartedActivity
        next != null
    }
    return next!!
}

/**
 * After a test that ran the app: stops the Koin that BlossomApplication started, and puts back the
 * process-wide locale the screens set from the stored language (BaseActivity.dLocale, Locale.setDefault),
 * and empties the SDK's resources folder, which the process keeps, so the next run starts afresh.
 */
fun resetApp(defaultLocale: Locale) {
    stopKoin()
    // The next test then unzips again, so its count of four is reached afresh.
    File(FenriroSdkManager.getResourcesBase()).deleteRecursively()
    BaseActivity.dLocale = Locale("en")
    Locale.setDefault(defaultLocale)
}
