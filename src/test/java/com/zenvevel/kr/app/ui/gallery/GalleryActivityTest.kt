package com.zenvevel.kr.app.ui.gallery

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.imageloader.model.Image
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.testutil.MediaStoreTestData
import com.zenvevel.kr.app.ui.main.MainActivity
import com.zenvevel.kr.app.ui.main.idleUntil
import com.zenvevel.kr.app.ui.main.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.util.Locale

/** The gallery from home's gallery button, over two folders of Robolectric's MediaStore. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class GalleryActivityTest {
    private val defaultLocale = Locale.getDefault()
    private val app get() = RuntimeEnvironment.getApplication()
    private val camera = "/sdcard/DCIM/Camera/a.jpg"
    private val screenshot = "/sdcard/Pictures/Screenshots/c.png"
    /**
     * Filled in by setUp, because the video's content uri ends in the id MediaStore assigns at
     * insert time.
     */
    private var video = ""

    @Before
    fun setUp() {
        BackendStandIn.start()
        MediaStoreTestData.addImage(app, camera)
        // The video is added between the two photos, so its date_added falls between theirs.
        video = "content://media/external/video/media/" + MediaStoreTestData.addVideo(app, "/sdcard/DCIM/Camera/b.mp4")
        MediaStoreTestData.addImage(app, screenshot, "image/png")
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    private fun galleryFromHome(): GalleryActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.galleryButton).performClick()
        // Building GalleryActivity from the intent home actually started keeps whatever home put
        // into it.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(GalleryActivity::class.java, next).setup().get()
    }

    private fun loadedGallery(): GalleryActivity {
        // The permission is granted before the activity is built, which unlike the denied test
        // leaves the gallery nothing to request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val gallery = galleryFromHome()
        // Three spinner entries means All Images plus both folders, which is how the test knows
        // loading has finished.
        idleUntil(what = "the folders") { spinner(gallery).adapter.count == 3 }
        return gallery
    }

    private fun spinner(gallery: GalleryActivity) = gallery.findViewById<Spinner>(R.id.galleryFolders)
    private fun grid(gallery: GalleryActivity) = gallery.findViewById<RecyclerView>(R.id.galleryImages)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun preview(gallery: GalleryActivity) =
        gallery.supportFragmentManager.findFragmentByTag("PhotoReviewDialogFragment") as PhotoReviewDialogFragment?

    /** What a tap on each grid cell opens: a photo's preview (its path) or the device's player (the video's uri). */
    private fun opened(gallery: GalleryActivity): Set<String> {
        val grid = grid(gallery)
        // Every item must be laid out as a child; otherwise cells beyond the screen would go
        // untested.
        assertEquals(grid.adapter!!.itemCount, grid.childCount)
        return (0 until grid.childCount).map { i ->
            grid.getChildAt(i).performClick()
            idle()
            // A video tap starts an activity whose data is the video's uri. A photo tap adds the
            // preview fragment instead; its Image argument gives the path, and the fragment is
            // dismissed so the next tap starts clean.
            shadowOf(gallery).nextStartedActivity?.data?.toString()
                ?: preview(gallery)!!.apply { dismiss(); idle() }.requireArguments().getParcelable<Image>("key_data")!!.path
        }.toSet()
    }

    @Test
    fun theSpinnerListsAllImagesAndBothFoldersWithTheirCountsAndTheGridShowsEveryItem() {
        val gallery = loadedGallery()
        val spinner = spinner(gallery)
        val folders = spinner.adapter
        assertEquals("All Images", (folders.getView(0, null, spinner) as TextView).text.toString())
        // Drop-down rows 1 and 2 are the folders, because row 0 is All Images.
        val rows = (1..2).map { folders.getDropDownView(it, null, spinner) }.map {
            it.findViewById<TextView>(R.id.nameFolderView).text.toString() to it.findViewById<TextView>(R.id.quantityFolderView).text.toString()
        }
        // Screenshots is listed before Camera, and Camera's count of 2 includes the video.
        assertEquals(listOf("Screenshots" to "1", "Camera" to "2"), rows)
        assertEquals(setOf(camera, video, screenshot), opened(gallery))
    }

    @Test
    fun choosingAFolderShowsOnlyItsItems() {
        val gallery = loadedGallery()
        // Index 2 is Camera, following the order checked in the first test.
        spinner(gallery).setSelection(2)
        idle()
        assertEquals(setOf(camera, video), opened(gallery))
        spinner(gallery).setSelection(0)
        idle()
        assertEquals(3, grid(gallery).adapter!!.itemCount)
    }

    @Test
    fun aPhotoTapShowsItsPreviewAndExitClosesIt() {
        val gallery = loadedGallery()
        // Index 1 is Screenshots, whose only item is the PNG, so child 0 is that photo.
        spinner(gallery).setSelection(1)
        idle()
        grid(gallery).getChildAt(0).performClick()
        idle()
        val dialog = preview(gallery)!!
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals(screenshot, dialog.requireArguments().getParcelable<Image>("key_data")!!.path)
        dialog.requireDialog().findViewById<View>(R.id.buttonExit).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withThePermissionDeniedTheGridStaysEmpty() {
        val gallery = galleryFromHome()
        val asked = shadowOf(gallery).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        // The denial is handed straight to the activity, using the request code and permissions it
        // asked with.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The pause gives any load started on another thread time to finish. An empty grid
        // afterwards therefore shows no load started, not merely that one is still running.
        Thread.sleep(500) // time for a load, had one started
        idle()
        assertEquals(app.getString(R.string.gallery_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(0, grid(gallery).adapter!!.itemCount)
        assertEquals(0, spinner(gallery).adapter.count)
    }
}
