package com.zenvevel.kr.app.extensions

import android.content.Context

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.analytic_post.AnalyticsDetail
import com.zenvevel.kr.app.model.analytic_post.AnalyticsRequest
import com.zenvevel.kr.app.utils.constant.ConstantsLip

object IOExtensions {

    /**
     * Maps a lips type id to its label; null and any unlisted id fall back to lipstick.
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
     * by type 101 (lips) and 102 (cosmetic). Returns null when all three saved lists are null or
     * empty.
     */
    fun onAnalyticsPost(): AnalyticsRequest? {
        val lipsDownloadId: MutableList<Int> = ArrayList()
        val cosmeticDownloadId: MutableList<Int> = ArrayList()

        val lipsFavoriteId: MutableList<Int> = ArrayList()
        val cosmeticFavoriteId: MutableList<Int> = ArrayList()

        val lipsUnFavoriteId: MutableList<Int> = ArrayList()
        val cosmeticUnFavoriteId: MutableList<Int> = ArrayList()

        val lipsInfoId: MutableList<Int> = ArrayList()
        val cosmeticInfoId: MutableList<Int> = ArrayList()

        val prefsInstance = BlossomApplication.prefs

        // With prefs missing every check is true, so this also returns null rather than an empty
        // request.
        if (prefsInstance?.listAnalyticDownload?.data.isNullOrEmpty() &&
            prefsInstance?.listAnalyticFavorite?.data.isNullOrEmpty() &&
            prefsInstance?.listAnalyticInfo?.data.isNullOrEmpty()
        ) {
            return null
        } else {
            // Filter for downloaded ID
            prefsInstance?.listAnalyticDownload?.data?.forEach {
                if (it.type == 101) lipsDownloadId.add(it.id)
            }
            prefsInstance?.listAnalyticDownload?.data?.forEach {
                if (it.type == 102) cosmeticDownloadId.add(it.id)
            }

            // Filter for favorite ID
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                // Only records with isFavorite 1 count as favorites; -1 marks an un-favorite and
                // any other value is dropped from both lists.
                if (it.type == 101 && it.isFavorite == 1) lipsFavoriteId.add(it.id)
            }
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == 102 && it.isFavorite == 1) cosmeticFavoriteId.add(it.id)
            }

            // Filter for un-favorite ID
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == 101 && it.isFavorite == -1) lipsUnFavoriteId.add(it.id)
            }
            prefsInstance?.listAnalyticFavorite?.data?.forEach {
                if (it.type == 102 && it.isFavorite == -1) cosmeticUnFavoriteId.add(it.id)
            }

            // Filter for info ID
            prefsInstance?.listAnalyticInfo?.data?.forEach {
                if (it.type == 101) lipsInfoId.add(it.id)
            }
            prefsInstance?.listAnalyticInfo?.data?.forEach {
                if (it.type == 102) cosmeticInfoId.add(it.id)
            }

            val lipsDownload = AnalyticsDetail(lipsDownloadId, cosmeticDownloadId)
            val lipsFavorite = AnalyticsDetail(lipsFavoriteId, cosmeticFavoriteId)
            val lipsUnFavorite = AnalyticsDetail(lipsUnFavoriteId, cosmeticUnFavoriteId)
            val lipsInfo = AnalyticsDetail(lipsInfoId, cosmeticInfoId)

            // Argument order is download, favorite, info, then un-favorite, differing from the
            // order the details are built in.
            return AnalyticsRequest(lipsDownload, lipsFavorite, lipsInfo, lipsUnFavorite)
        }
    }

}
