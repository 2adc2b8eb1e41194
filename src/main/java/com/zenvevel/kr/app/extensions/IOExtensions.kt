/*
 * Turns stored lip type ids into display names and gathers locally saved analytics records into
 * one request body. onAnalyticsPost reads the download, favorite and info lists from the app-wide
 * prefs. It sorts each record's id by its type into lens and lips lists and wraps each pair in an
 * AnalyticsDetail. The prefs are only read here, never cleared.
 */
package com.zenvevel.kr.app.extensions

import android.content.Context

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.analytic_post.AnalyticsDetail
import com.zenvevel.kr.app.model.analytic_post.AnalyticsRequest
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLip

object IOExtensions {

    /**
     * Any id outside the four named lip constants, including null, falls back to the lipstick
     * name.
     */
    fun getTypeNameFromId(id: Int?, context: Context): String {
        return when (id) {
            ConstantsLip.LIPS_TYPE_LIP_OIL -> context.getString(R.string.lips_type_lip_oil)
            ConstantsLip.LIPS_TYPE_LIP_BALM -> context.getString(R.string.lips_type_lip_balm)
            ConstantsLip.LIPS_TYPE_LIP_GLOSS -> context.getString(R.string.lips_type_lip_gloss)
            ConstantsLip.LIPS_TYPE_LIP_TINT -> context.getString(R.string.lips_type_lip_tint)
            else -> context.getString(R.string.lips_type_lipstick)
        }
    }

    /**
     * Builds the analytics payload from saved download, favorite and info records, splitting ids
     * by type 101 (lens) and 102 (lips). Returns null when all three saved lists are null or
     * empty.
     */
    fun onAnalyticsPost(): AnalyticsRequest? {
        val lensDownloadId: MutableList<Int> = ArrayList()
        val lipsDownloadId: MutableList<Int> = ArrayList()

        val lensFavoriteId: MutableList<Int> = ArrayList()
        val lipsFavoriteId: MutableList<Int> = ArrayList()

        val lensUnFavoriteId: MutableList<Int> = ArrayList()
        val lipsUnFavoriteId: MutableList<Int> = ArrayList()

        val lensInfoId: MutableList<Int> = ArrayList()
        val lipsInfoId: MutableList<Int> = ArrayList()

        val prefsInstance = BlossomApplication.prefs

        // If prefs itself is null, every check is true, so null is returned. If only some lists
        // are empty, those lists simply yield empty id lists.
        if (prefsInstance?.listAnalyticDownload?.data.isNullOrEmpty() &&
            prefsInstance?.listAnalyticFavorite?.data.isNullOrEmpty() &&
            prefsInstance?.listAnalyticInfo?.data.isNullOrEmpty()
        ) {
            return null
        } else {
            // Filter for downloaded ID
            prefsInstance?.listAnalyticDownload?.data?.forEach {
                // Each list is walked once per type, so records whose type matches neither
                // constant are dropped. Duplicates are kept, so an id saved twice appears twice.
                if (it.type == Constants.TYPE_SEARCH_LENS) lensDownloadId.add(it.id)
            }
            prefsInstance?.listAnalyticDownload?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LIPS) lipsDownloadId.add(it.id)
            }

            // Filter for favorite ID
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                // The favorite list holds both states. An isFavorite of 1 counts as a favorite and
                // -1 as an un-favorite; any other value is counted in neither.
                if (it.type == Constants.TYPE_SEARCH_LENS && it.isFavorite == 1) lensFavoriteId.add(it.id)
            }
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LIPS && it.isFavorite == 1) lipsFavoriteId.add(it.id)
            }

            // Filter for un-favorite ID
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LENS && it.isFavorite == -1) lensUnFavoriteId.add(it.id)
            }
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LIPS && it.isFavorite == -1) lipsUnFavoriteId.add(it.id)
            }

            // Filter for info ID
            prefsInstance?.listAnalyticInfo?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LENS) lensInfoId.add(it.id)
            }
            prefsInstance?.listAnalyticInfo?.data?.forEach {
                if (it.type == Constants.TYPE_SEARCH_LIPS) lipsInfoId.add(it.id)
            }

            val downloads = AnalyticsDetail(lensDownloadId, lipsDownloadId)
            val favorites = AnalyticsDetail(lensFavoriteId, lipsFavoriteId)
            val unFavorites = AnalyticsDetail(lensUnFavoriteId, lipsUnFavoriteId)
            val infos = AnalyticsDetail(lensInfoId, lipsInfoId)

            // The arguments go in as downloads, favorites, infos, unFavorites, which differs from
            // the build order above. Keep this order in line with the AnalyticsRequest
            // constructor.
            return AnalyticsRequest(downloads, favorites, infos, unFavorites)
        }
    }

}
