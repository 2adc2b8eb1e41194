/*
 * Runs the splash screen: on each resume it asks InitViewModel for init data by IP, stores the
 * returned country and language in prefs, resubscribes the Firebase topic, then checks Google Play
 * for an in-app update. Control passes from the initResponse observer to checkUpdate, then either
 * to an update prompt or to a fade animation. When the fade ends, the screen opens MainActivity,
 * carrying a lens or lip item taken from the launch intent's extras when it has one. Failed or
 * incomplete init data shows a refresh dialog whose button reissues getInitByIP, so the whole
 * chain restarts from the observer.
 */
package com.zenvevel.kr.app.ui.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.Toast
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.BlossomApplication.Companion.prefs
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.setFullScreen
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.DialogUtils
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.viewmodel.InitViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class SplashActivity : BaseActivity() {
    /**
     * Resolved lazily through Koin on first use, which is the observer setup in
     * onContentViewCreated.
     */
    private val viewModel: InitViewModel by lazy { getViewModel() }
    /**
     * Assigned on every resume before the init request is sent, and then read by checkUpdate and
     * onStartUpdateFlow.
     */
    private lateinit var appUpdateManager: AppUpdateManager

    override fun layoutId(): Int = R.layout.activity_splash

    override fun loader() {

    }

    /**
     * Observers are registered here, once per activity instance, so every result of the
     * getInitByIP calls made from onResume reaches them.
     */
    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        setFullScreen()
        initViewModel()
    }

    /**
     * Each resume builds a new update manager and re-requests init data, so coming back to this
     * screen runs the whole flow again.
     */
    override fun onResume() {
        super.onResume()
        appUpdateManager = AppUpdateManagerFactory.create(this)
        viewModel.getInitByIP()
    }

    private fun initViewModel() {
        // There are three cases: a null country shows the literal text "Exception_Error_Unknown"
        // as the dialog body, a country without an id shows the default connection message, and
        // any other country is saved and goes on to the update check.
        viewModel.initResponse.observe(this) {
            val country = it.data.country
            if (country == null) onRefreshDialog("Exception_Error_Unknown")
            else if (country.id == null) {
                onRefreshDialog()
            } else {
                // Prefs are rewritten only when the country changes. For example, a stored
                // countryId of 5 and a response id of 5 leave the saved language untouched.
                if (prefs?.countryId != country.id) {
                    prefs?.countryId = country.id ?: 0
                    prefs?.languageId = country.language?.id ?: 0
                    // The raw code "tw" and the Taiwan constant are both stored as the Taiwan
                    // constant, so only one code stands for Taiwan later.
                    prefs?.languageCode = if (country.language?.code == "tw" || country.language?.code == Constants.LANGUAGE_CODE_TAIWAN) Constants.LANGUAGE_CODE_TAIWAN
                    else country.language?.code
                }
                // dLocale is used by the dialogs below to pick localized strings. The Taiwan code
                // maps to Locale.TAIWAN, and any other code is passed to Locale as a language.
                dLocale = if (prefs?.languageCode == Constants.LANGUAGE_CODE_TAIWAN) Locale.TAIWAN else Locale(prefs?.languageCode.toString())
                val config = Configuration()
                config.setLocale(dLocale)

                // Both calls use the same topic, falling back to the Vietnam name constant when
                // the country has none.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(country.topic ?: Constants.LANGUAGE_NAME_VIETNAM)
                FirebaseMessaging.getInstance().subscribeToTopic(country.topic ?: Constants.LANGUAGE_NAME_VIETNAM)

                // The update check starts only after prefs and dLocale are settled, because its
                // dialogs read dLocale.
                checkUpdate()
            }
        }
        // Any error string from the view model becomes the refresh dialog body.
        viewModel.showError.observe(this) {
            onRefreshDialog(it)
        }
    }

    /**
     * Fades the icon and label from full opacity to 0.1 over DURATION_DISPLAY_SPLASH, and
     * fillAfter keeps them faded. Navigation happens only when the fade ends.
     */
    private fun startAnimation() {
        try {
            val alpha = AlphaAnimation(1.0f, 0.1f)
            alpha.duration = Constants.DURATION_DISPLAY_SPLASH // Thời gian của hiệu ứng

            alpha.fillAfter = true

            findViewById<ImageView>(R.id.iconApp).startAnimation(alpha)
            findViewById<ImageView>(R.id.labelApp).startAnimation(alpha)
            alpha.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Both views share one animation object, and its end decides where to go: a TYPE
                // extra means the item was passed in serialized form, and no TYPE means the raw
                // notification extras are read.
                override fun onAnimationEnd(animation: Animation?) {
                    alpha.reset()

                    // A missing extra becomes "", so an absent TYPE and an empty one both take the
                    // checkNotify path.
                    val dataIntent = intent.getStringExtra(Constants.TYPE) ?: ""
                    if (dataIntent == "")
                        checkNotify()
                    else getIntentNotification(dataIntent)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        } catch (e: java.lang.Exception) {
            // The exception text becomes the dialog body, and its refresh button restarts from
            // getInitByIP.
            onRefreshDialog(e.toString())
        }
    }

    /**
     * The prompt appears only when UIUtils.checkVersion() is true and the stored init response has
     * check_version equal to 1. Otherwise the splash goes on as if no update existed. The value is
     * read from prefs, not from the observed response.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        if (UIUtils.checkVersion())
            if (BlossomApplication.prefs?.initResponse?.data?.version?.check_version == 1) {
                onConfirmDialog(appUpdateInfo)
            } else {
                startAnimation()
            }
        else startAnimation()
    }

    /**
     * Requests an IMMEDIATE update under REQUEST_UPDATE_IMMEDIATE. If starting it throws, only a
     * toast is shown and the splash does not move on.
     */
    private fun onStartUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                this,
                Constants.REQUEST_UPDATE_IMMEDIATE
            )
        } catch (e: java.lang.Exception) {
            Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each text is looked up in resources for dLocale and falls back to the default resources when
     * that lookup gives null.
     */
    private fun onConfirmDialog(appUpdateInfo: AppUpdateInfo) {

        val sButton = UIUtils.getResourcesExt(dLocale, this).getString(R.string.notify_update_button)
            ?: getString(R.string.notify_update_button)
        val sNotify = UIUtils.getResourcesExt(dLocale, this).getString(R.string.notify_update)
            ?: getString(R.string.notify_update)

        DialogUtils.confirmDialog(sButton, sNotify, this) {
            onStartUpdateFlow(appUpdateInfo)
        }
    }

    /**
     * With no errorData, the body is the localized check-connect message, while the title and
     * button always come from resources. The refresh action calls getInitByIP, whose observer runs
     * the chain again.
     */
    private fun onRefreshDialog(errorData: String? = null) {
        val sNotify = errorData
            ?: UIUtils.getResourcesExt(dLocale, this).getString(R.string.notification_check_connect)
            ?: getString(R.string.notification_check_connect)
        val sTitle = UIUtils.getResourcesExt(dLocale, this).getString(R.string.notification_connect)
            ?: getString(R.string.notification_connect)
        val sButton = UIUtils.getResourcesExt(dLocale, this).getString(R.string.notification_refresh)
            ?: getString(R.string.notification_refresh)

        DialogUtils.checkDialog(
            sTitle, sNotify,
            sButton, this
        ) {
            viewModel.getInitByIP()
        }
    }

    private fun checkUpdate() {
        // The task comes from the manager created in the latest onResume.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnCompleteListener { task ->
            if (task.isComplete && task.isSuccessful) {
                // This listener is added after the task has already succeeded, so it receives the
                // finished result.
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    when (appUpdateInfo.updateAvailability()) {
                        // An update is prompted only when IMMEDIATE is allowed; an update that
                        // allows only other types is ignored.
                        UpdateAvailability.UPDATE_AVAILABLE -> {
                            // An available update that does not allow IMMEDIATE goes on as if there
                            // were none.
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                startUpdateFlow(appUpdateInfo)
                            } else startAnimation()
                        }

                        // An update that is already under way goes through the same check_version
                        // gate as a new one.
                        UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                            // If an in-app update is already running, resume the update.
                            startUpdateFlow(appUpdateInfo)
                        }

                        else -> startAnimation()
                    }
                }
                    .addOnFailureListener {

                    }
            } else {
                // A failed task that has an exception still lets the splash continue. A task that
                // did not succeed but has no exception shows the task's text in the refresh
                // dialog.
                if (task.exception != null)
                    startAnimation()
                else onRefreshDialog(task.toString())
            }
        }.addOnFailureListener {

        }
    }

    /**
     * Routes from raw notification extras: no "image" extra opens home plainly, "image" without
     * "type" also opens home, and "image" with "type" tries to build a lens or lip item.
     */
    internal fun checkNotify() {
        val homeIntent = Intent(this, MainActivity::class.java)
        if (intent.extras?.get("image") == null) {
            startActivity(homeIntent)
            finish()
        } else {
            if (intent.extras?.get("type") == null) {
                // setIntent replaces the activity's intent, so the next line starts homeIntent.
                setIntent(homeIntent)
                startActivity(intent)
                finish()
            } else {
                // Notification extras can arrive as strings or other types, so each is read as Any
                // and converted through toString before parsing. A value that does not parse
                // opens home without the item, as an ordinary launch does.
                val id = intent.extras?.get("id") ?: "0"
                // Missing numeric extras default to "0", opacity defaults to "100" and the lip
                // type and texture default to "1". For example, a missing price becomes "0" and
                // then 0.0f.
                val brand_id = intent.extras?.get("brand_id") ?: "0"
                val country_id = intent.extras?.get("country_id") ?: "0"
                val name = intent.extras?.get("name") ?: ""
                val brand_name = intent.extras?.get("brand_name") ?: ""
                val image = intent.extras?.get("image") ?: ""
                val link = intent.extras?.get("link") ?: ""
                val diameter = intent.extras?.get("dia") ?: "0"
                val g_dia = intent.extras?.get("g_dia") ?: "0"
                val base_curve = intent.extras?.get("bc") ?: "0"
                val price = intent.extras?.get("price") ?: "0"
                val opacity = intent.extras?.get("opacity") ?: "100"

                val lip_id = intent.extras?.get("lip_id") ?: "0"
                val color_name = intent.extras?.get("color_name") ?: ""
                val color_code = intent.extras?.get("color_code") ?: ""
                val product_name = intent.extras?.get("product_name") ?: ""
                val lip_type_id = intent.extras?.get("lip_type_id") ?: "1"
                val lip_texture_id = intent.extras?.get("lip_texture_id") ?: "1"

                try {
                    // The raw extra is compared with the strings, so only a String value "len" or
                    // "lip" matches. Any other value builds a plain MainActivity intent.
                    when (intent.extras?.get("type")) {
                        "len" -> {
                            // Arguments are positional. Fields not sent in the notification are
                            // null, and the last four are fixed at 0, true, 0, true.
                            launchActivityLen(
                                LensDetail(
                                    id.toString().toInt(),
                                    brand_id.toString().toInt(),
                                    country_id.toString().toInt(),
                                    name.toString(),
                                    image.toString(),
                                    null,
                                    link.toString(),
                                    null,
                                    null,
                                    null,
                                    diameter.toString().toFloat(),
                                    g_dia.toString().toFloat(),
                                    base_curve.toString().toFloat(),
                                    price.toString().toFloat(),
                                    opacity.toString().toInt(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    brand_name.toString(),
                                    0,
                                    true,
                                    0,
                                    true
                                )
                            )
                        }

                        "lip" -> {
                            // Besides the shared id, the lip item also takes lip_id, the colour
                            // fields and the texture and type ids parsed from the extras.
                            launchActivityLip(
                                LipsDetail(
                                    id.toString().toInt(),
                                    lip_id.toString().toInt(),
                                    color_name.toString(),
                                    color_code.toString(),
                                    opacity.toString().toInt(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    brand_name.toString(),
                                    null,
                                    country_id.toString().toInt(),
                                    name.toString(),
                                    product_name.toString(),
                                    image.toString(),
                                    link.toString(),
                                    lip_texture_id.toString().toInt(),
                                    lip_type_id.toString().toInt(),
                                    price.toString().toFloat(),
                                    null,
                                    0,
                                    true,
                                    0,
                                    true
                                )
                            )
                        }

                        else -> Intent(this, MainActivity::class.java)
                    }.apply {
                        // Inside apply, this is the built intent. Once set as the activity's
                        // intent, startActivity(intent) launches it.
                        setIntent(this)
                        startActivity(intent)
                        finish()
                    }
                } catch (e: NumberFormatException) {
                    // Any extra that fails to parse, such as an id of "abc", ends here and opens
                    // home with no item.
                    startActivity(homeIntent)
                    finish()
                }
            }
        }
    }

    /**
     * Reads the serialized item stored under EXTRA_LEN or EXTRA_LIP. A missing or wrongly typed
     * item makes the !! throw, which shows a toast and leaves the splash open.
     */
    internal fun getIntentNotification(dataIntent: Any?) {
        try {
            val intent = when (dataIntent.toString()) {
                "len" -> launchActivityLen((intent.getSerializableExtra(Constants.EXTRA_LEN) as? LensDetail)!!)
                "lip" -> launchActivityLip((intent.getSerializableExtra(Constants.EXTRA_LIP) as? LipsDetail)!!)
                else -> Intent(this, MainActivity::class.java)
            }
            // The chosen intent becomes this activity's intent before it is started, and the
            // splash then finishes.
            setIntent(intent)
            startActivity(intent)
            finish()
        } catch (err: Exception) {
            Toast.makeText(applicationContext, err.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same EXTRA_LEN and TYPE keys that getIntentNotification reads, so an intent built
     * here can be routed again by that method.
     */
    private fun launchActivityLen(result: LensDetail): Intent =
        Intent(this, MainActivity::class.java).apply {
            putExtra(Constants.EXTRA_LEN, result)
            putExtra(Constants.TYPE, "len")
        }

    /**
     * This is the lip counterpart, pairing EXTRA_LIP with TYPE "lip" in the same way.
     */
    private fun launchActivityLip(result: LipsDetail): Intent =
        Intent(this, MainActivity::class.java).apply {
            putExtra(Constants.EXTRA_LIP, result)
            putExtra(Constants.TYPE, "lip")
        }
}
