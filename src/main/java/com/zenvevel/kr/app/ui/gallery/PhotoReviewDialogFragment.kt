/*
 * Shows one Image full screen in a dialog with an exit button. newInstance stores the image in the
 * arguments under key_data. onCreateView inflates the layout and clears the window's title and
 * background. onResume stretches the window to fill the screen. onViewCreated reads the image back
 * and loads it into the preview with the injected ImageLoader.
 */
package com.zenvevel.kr.app.ui.gallery

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.zenvevel.imageloader.features.imageloader.ImageLoader
import com.zenvevel.imageloader.features.imageloader.ImageType
import com.zenvevel.imageloader.model.Image
import com.zenvevel.kr.app.R
import org.koin.android.ext.android.inject

class PhotoReviewDialogFragment : DialogFragment() {

    companion object {
        /**
         * Callers should use this factory instead of the constructor. The arguments bundle keeps
         * the image when the fragment is recreated.
         */
        fun newInstance(image: Image): PhotoReviewDialogFragment {
            val fragment = PhotoReviewDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("key_data", image)
            }
            return fragment
        }
    }

    private val imageLoader by inject<ImageLoader>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_gallery_preview, container)

        // requestFeature has to run before the dialog's content is set, and DialogFragment sets
        // that content only after onCreateView returns.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Let the preview dialog fill the whole screen
        val param = dialog?.window?.attributes.apply {
            this?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        // If the dialog or its window is null, param is null and no attributes are set.
        dialog?.window?.setAttributes(param)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This key must match the one newInstance writes. If the image is missing, the preview
        // stays empty but the exit button still works.
        val image = arguments?.getParcelable<Image>("key_data")

        image?.let {
            imageLoader.loadImage(it, requireView().findViewById(R.id.galleryPreview), ImageType.GALLERY)
        }

        requireView().findViewById<ImageView>(R.id.buttonExit).setOnClickListener {
            dismiss()
        }
    }
}
