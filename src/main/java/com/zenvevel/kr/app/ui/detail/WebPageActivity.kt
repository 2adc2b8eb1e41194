/*
 * Base screen that loads one web address into a WebView below a custom toolbar. Subclasses supply
 * only pageUrl and titleRes. onContentViewCreated makes the toolbar the action bar, hides its
 * built-in title in favour of the labelToolbar text, turns on the up arrow and loads the page.
 * Tapping up behaves like the back button.
 */
package com.zenvevel.kr.app.ui.detail

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.StringRes
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.lib.base.activity.BaseActivity

/**
 * A page of the back end shown under the screen's toolbar, with back.
 */
abstract class WebPageActivity : BaseActivity() {

    abstract val pageUrl: String

    @get:StringRes
    abstract val titleRes: Int

    override fun layoutId(): Int = R.layout.activity_web_page

    /**
     * Nothing to preload; the page loads in onContentViewCreated.
     */
    override fun loader() {
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.labelToolbar).setText(titleRes)
        findViewById<WebView>(R.id.webPage).loadUrl(pageUrl)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
