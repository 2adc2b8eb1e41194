package com.zenvevel.kr.app.lib.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvevel.kr.app.lib.feature.Toaster
import org.koin.android.ext.android.inject

/**
 * Base fragment that updates any fragment with required setup to do that applies to all fragments.
 */
open class BaseFragment : Fragment() {
    /**
     * Toaster for implementing application-wide messages.
     */
    open val toaster: Toaster by inject()

    /**
     * Fragment is being created.
     *
     * @param savedInstanceState Previous state of this fragment, if it existed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only delegates for now; subclasses overriding these must still call super.
        super.onCreate(savedInstanceState)
    }

    /**
     * View is created. Populate items as needed.
     *
     * @param view View created.
     * @param savedInstanceState Previous state of this fragment, if it existed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
