package com.zenvevel.kr.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvevel.kr.app.ui.main.idleUntil
import com.zenvevel.kr.app.ui.main.installManifestProviders
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import stubs.engine.EngineStandIn
import java.io.File

/**
 * The app's start command, not a test: it asserts nothing. It starts the back-end stand-in,
 * launches the manifest's launcher activity through BlossomApplication at a phone's size with
 * native graphics, lets the main looper run, and for each activity reached writes
 * target/screens/<n>-<Activity>.png and prints the screen's visible texts (also kept in
 * target/screens/texts.txt). Run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Runs for each test instance and clears the last run's screens first.
     */
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private val texts = StringBuilder()

    @After
    fun tearDown() {
        // Written in tearDown, so the texts are kept even if start throws.
        File(screens, "texts.txt").writeText(texts.toString())
        stopKoin()
    }

    @Test
    fun start() {
        BackendStandIn.start()
        installManifestProviders()
        val app = RuntimeEnvironment.getApplication()
        // The user allows the camera and the microphone when home asks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // If the manifest has no launcher, this is null and nothing runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 1
        // The cap of 8 screens stops two activities that keep starting each other.
        while (intent != null && n <= 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup takes the activity through create, start, resume and visible.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Let the screen settle: up to 2 s, or until it moves on to another activity.
            runCatching { idleUntil(2) { shadowOf(activity).peekNextStartedActivity() != null } }
            record(n++, activity)
            // Then let it run until it starts another activity (the splash waits for the back end), or 10 s pass.
            runCatching { idleUntil(10) { shadowOf(activity).peekNextStartedActivity() != null } }
            // peek leaves the intent in place and this call takes it, so the waits above never
            // consume it.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun record(n: Int, activity: Activity) {
        val name = "$n-${activity.javaClass.simpleName}"
        val root = activity.window.decorView
        // At least 1x1, because createBitmap throws on a zero width or height for a view not yet
        // laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val lines = mutableListOf<String>()
        collectTexts(root, lines)
        // Only the latest dialog, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            lines += "[dialog]"
            collectTexts(it, lines)
        }
        if (EngineStandIn.framesPushed > 0) lines += "[camera] ${EngineStandIn.framesPushed} frames pushed into the effect player, last ${EngineStandIn.lastFrameSize}"
        val out = "== $name (${root.width}x${root.height}, target/screens/$name.png)\n" + lines.joinToString("") { "  $it\n" }
        texts.append(out)
        println(out)
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add no
        // text.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
