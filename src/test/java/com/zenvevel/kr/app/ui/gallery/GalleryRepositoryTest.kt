/*
 * Checks that GalleryRepository groups media rows seeded through MediaStoreTestData into folders
 * named after each file's parent directory, and tells videos apart from images. Three files are
 * seeded in two directories. The repository is built over DefaultImageFileLoader with a scheduler
 * set, and the first emission of getFolders is compared folder by folder, keyed by name.
 */
package com.zenvevel.kr.app.ui.gallery

import org.robolectric.RuntimeEnvironment
import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.imageloader.features.fileloader.DefaultImageFileLoader
import com.zenvevel.imageloader.helper.ImagePickerUtils
import com.zenvevel.kr.app.testutil.MediaStoreTestData
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {
    @After
    fun stopKoinAfterTest() = stopKoin() // the manifest's BlossomApplication starts Koin for each test

    @Test
    fun foldersComeBackGroupedByDirectoryWithVideosRecognised() {
        val context = RuntimeEnvironment.getApplication()
        MediaStoreTestData.addImage(context, "/sdcard/DCIM/Camera/a.jpg")
        MediaStoreTestData.addVideo(context, "/sdcard/DCIM/Camera/b.mp4")
        MediaStoreTestData.addImage(context, "/sdcard/Pictures/Screenshots/c.png", "image/png")
        // io and computation stay on real RxJava pools, while ui is trampoline. Work meant for the
        // main thread then runs on the emitting thread, so blockingFirst can return without the
        // main looper being idled.
        val background = object : AbstractRxSchedulers {
            override fun io() = Schedulers.io()
            override fun ui() = Schedulers.trampoline()
            override fun computation() = Schedulers.computation()
        }

        // The ten-second timeout makes a stream that never emits fail the test instead of blocking
        // it forever.
        val folders = GalleryRepository(DefaultImageFileLoader(context), background)
            .getFolders().timeout(10, TimeUnit.SECONDS).blockingFirst()

        val byName = folders.associateBy { it.folderName }
        assertEquals(setOf("Camera", "Screenshots"), byName.keys)
        // Images are keyed by file name alone, so the check does not depend on the path prefix the
        // repository reports.
        val camera = byName.getValue("Camera").images.associateBy { it.path.substringAfterLast('/') }
        assertEquals(setOf("a.jpg", "b.mp4"), camera.keys)
        assertTrue(ImagePickerUtils.isVideoFormat(camera.getValue("b.mp4")))
        assertFalse(ImagePickerUtils.isVideoFormat(camera.getValue("a.jpg")))
        // c.png is seeded with an explicit image/png type, and the Screenshots folder must hold
        // exactly that one item.
        assertEquals(1, byName.getValue("Screenshots").size)
    }
}
