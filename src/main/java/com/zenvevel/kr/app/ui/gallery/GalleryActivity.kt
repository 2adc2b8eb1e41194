/*
 * After the storage permission is granted, GalleryViewModel loads the media folders and reports
 * them as a Resource through folderPayload. On success, a synthetic first folder holding every
 * image from every folder goes before the real folders. It is named by
 * folderAdapter.getLanguageApp(). The spinner selects that folder and the grid shows its images;
 * picking another entry swaps the grid to that folder's images. Grid taps come back through
 * OnGalleryAdapterListener. The permission flow is driven by PermissionsDispatcher from the
 * annotated methods.
 */
package com.zenvevel.kr.app.ui.gallery

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.data.vo.Resource
import com.zenvevel.imageloader.model.Folder
import com.zenvevel.imageloader.model.Image
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.gallery.GalleryAdapter
import com.zenvevel.kr.app.adapter.gallery.GalleryFolderAdapter
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/** The device's images and videos: a folder spinner (all images first) over a grid; a photo opens its preview, a video the device's player. */
@RuntimePermissions
class GalleryActivity : BaseActivity(), GalleryAdapter.OnGalleryAdapterListener {

    /**
     * Created through Koin on first use, which is either observer registration or the loader.
     */
    private val galleryViewModel: GalleryViewModel by lazy { getViewModel() }
    private val folderAdapter: GalleryFolderAdapter by inject()
    private val galleryAdapter: GalleryAdapter by inject()

    override fun layoutId(): Int = R.layout.activity_gallery

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        // The adapters are Koin singletons: empty what an earlier gallery screen left in them.
        folderAdapter.setDataSet(emptyList())
        galleryAdapter.setDataSet(emptyList())
        // Photo and video taps in the grid call back into this activity.
        galleryAdapter.itemListener = this
        findViewById<RecyclerView>(R.id.galleryImages).apply {
            layoutManager = GridLayoutManager(this@GalleryActivity, 3)
            adapter = galleryAdapter
        }
        findViewById<Spinner>(R.id.galleryFolders).apply {
            adapter = folderAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Once folders are loaded, position 0 is the all-images folder.
                    galleryAdapter.setDataSet((folderAdapter.getItem(position) as Folder).images)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    override fun registerViewModelObservers() {
        galleryViewModel.folderPayload().observe(this) { showFolders(it) }
    }

    override fun loader() = loadGalleryWithPermissionCheck()

    private fun showFolders(resource: Resource<List<Folder>>) {
        // The progress bar shows only while the status is LOADING; success and error both hide it.
        findViewById<ProgressBar>(R.id.galleryProgress).visibility =
            if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                val folders = resource.data.orEmpty()
                // Collects references from every folder. For example, folders of 3 and 5 images
                // give an all-images folder of 8.
                val allImages = Folder(folderAdapter.getLanguageApp(), folders.flatMapTo(ArrayList()) { it.images })
                folderAdapter.setDataSet(listOf(allImages) + folders) // position 0 is the header's
                findViewById<Spinner>(R.id.galleryFolders).setSelection(0)
                // The grid is also set directly here, because selecting a position the spinner
                // already holds may not fire onItemSelected.
                galleryAdapter.setDataSet(allImages.images)
            }
            // A null message makes Toaster fall back to the string resource.
            Resource.Status.ERROR -> toaster.show(resource.message, R.string.gallery_load_failed)
            Resource.Status.LOADING -> {}
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun loadGallery() = galleryViewModel.fetchFolders()

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun showRationaleToLoadGallery(request: PermissionRequest) {
        // The dialog cannot be dismissed without a choice: proceed asks for the permission, and
        // cancel leads to onLoadGalleryDenied.
        AlertDialog.Builder(this)
            .setMessage(R.string.gallery_permission_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .setCancelable(false)
            .show()
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onLoadGalleryDenied() = toaster.show(null, R.string.gallery_permission_denied)

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onLoadGalleryNeverAskAgain() = toaster.showLong(null, R.string.gallery_permission_never_ask)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated overload routes the result to loadGallery or to the denied or never-ask
        // handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onItemPhotoSelected(image: Image) {
        PhotoReviewDialogFragment.newInstance(image).show(supportFragmentManager, PhotoReviewDialogFragment::class.java.simpleName)
    }

    override fun onItemVideoSelected(image: Image) {
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image.id)
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, image.mimeType ?: "video/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
