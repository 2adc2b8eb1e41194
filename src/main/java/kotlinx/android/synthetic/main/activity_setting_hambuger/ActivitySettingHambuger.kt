/*
 * What the kotlin-android-extensions compiler plugin (removed in Kotlin 1.8) generated for
 * `import kotlinx.android.synthetic.main.activity_setting_hambuger.*`: one property per view id of
 * res/layout/activity_setting_hambuger.xml, typed as the layout's view, looked up on the activity.
 * Only the ids SettingActivity reads are listed.
 */
package kotlinx.android.synthetic.main.activity_setting_hambuger

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.R

/**
 * Each read searches the activity's current views again, as nothing is cached. Use these only
 * after the activity sets this layout.
 */
val Activity.labelToolbar: TextView get() = findViewById(R.id.labelToolbar)
val Activity.tvVersion: TextView get() = findViewById(R.id.tvVersion)
/**
 * Names match the layout ids exactly, underscores included, since each one resolves through R.id
 * of the same name.
 */
val Activity._cardView: LinearLayout get() = findViewById(R.id._cardView)
val Activity._expand_cs: LinearLayout get() = findViewById(R.id._expand_cs)
val Activity._expand_button: ImageView get() = findViewById(R.id._expand_button)
val Activity.item_rv_count: RecyclerView get() = findViewById(R.id.item_rv_count)
val Activity.tvCountryName: TextView get() = findViewById(R.id.tvCountryName)
/**
 * The declared type must match the view in the layout, or reading the property throws.
 */
val Activity.__switch4: SwitchCompat get() = findViewById(R.id.__switch4)
val Activity.ln_terms_of_service: LinearLayout get() = findViewById(R.id.ln_terms_of_service)
val Activity.ln_privacy_policy: LinearLayout get() = findViewById(R.id.ln_privacy_policy)
val Activity.tv_language: TextView get() = findViewById(R.id.tv_language)
val Activity.tv_notification: TextView get() = findViewById(R.id.tv_notification)
val Activity.tv_terms_of_service: TextView get() = findViewById(R.id.tv_terms_of_service)
val Activity.tv_privacy_policy: TextView get() = findViewById(R.id.tv_privacy_policy)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
