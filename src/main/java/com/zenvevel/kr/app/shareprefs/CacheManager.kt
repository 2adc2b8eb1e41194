/*
 * Keeps app settings and cached server responses in one private SharedPreferences file. Simple
 * values are read with a per-key default and written with apply(). Response objects are stored as
 * Gson JSON strings and rebuilt on read. When a key is missing, a read returns a
 * default-constructed object or null, depending on the accessor. No call order is needed: every
 * accessor goes straight through the one prefs field, so a value set on one instance is visible to
 * any other instance over the same file.
 */
package com.zenvevel.kr.app.shareprefs

import android.content.Context
import android.content.SharedPreferences
import com.zenvevel.kr.app.model.ads.AdsTimes
import com.zenvevel.kr.app.model.analytic_cache.DownloadAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.FavoriteAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.InfoAnalyticPrefs
import com.zenvevel.kr.app.model.init.InitResponse
import com.zenvevel.kr.app.model.init.VersionResponse
import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The only state is the prefs handle, so each instance is a thin view over the same named file
 * rather than a cache of its own.
 */
class CacheManager(context: Context) {

    companion object {
        /**
         * Every fixed key below and every per-id key built in the methods lives in this one file;
         * renaming it would leave all previously saved values unreachable.
         */
        private const val PREFS_FILENAME = "save_cache"

        /**
         * The key strings are what is stored on disk, so editing one orphans the value already
         * saved under the old string.
         */
        private const val PREF_KEY_LANGUAGE_ID = "language_id"
        private const val PREF_KEY_LANGUAGE_CODE = "language_code"
        private const val PREF_KEY_COUNTRY_ID = "country_id"

        private const val PREF_KEY_TIMER_CAPTURE = "timerCapture"
        private const val PREF_KEY_SILENT_MODE = "silentMode"
        private const val PREF_KEY_AUTO_SAVE = "autoSave"
        private const val PREF_KEY_NOTIFICATION = "notification"
        private const val PREF_COUNT_INFO = "count_info"

        private const val PREF_INIT = "init"
        private const val PREF_INIT_VERSION = "init_version"

        private const val PREF_CHECK_LENS_NEW = "check_lens_new"
        private const val PREF_CHECK_LENS_HOT = "check_lens_hot"

        private const val PREF_CHECK_LIPS_NEW = "check_lips_new"
        private const val PREF_CHECK_LIPS_HOT = "check_lips_hot"

        private const val PREF_CHECK_LENS_TIMESTAMP = "check_lens_timestamp"
        private const val PREF_CHECK_LIPS_TIMESTAMP = "check_lips_timestamp"

        private const val PREF_ADS_TIMES = "ads_times"

        private const val PREF_FILE_COUNT = "file_count"

        private const val PREF_LIST_LENS_CATEGORY = "list_lens_category"
        private const val PREF_LIST_LENS_BRAND = "list_lens_brand"
        private const val PREF_LIST_LENS_COLOR = "list_lens_color"

        private const val PREF_LIST_LENS_ALL = "list_lens_all"
        private const val PREF_LIST_LENS_HOT = "list_lens_hot"

        private const val PREF_LIST_LIPS_BRAND = "list_lips_brand"
        private const val PREF_LIST_LIPS_TYPE = "list_lips_type"
        private const val PREF_LIST_LIPS_BY_HOT = "list_lips_by_hot"
        private const val PREF_LIST_LIPS_BY_ALL = "list_lips_by_all"

        private const val PREF_ANALYTIC_FINISHED = "analytic_finished"

        private const val PREF_ANALYTICS_DOWNLOAD = "analytics_download"
        private const val PREF_ANALYTICS_FAVORITE = "analytics_favorite"
        private const val PREF_ANALYTICS_INFO = "analytics_info"
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app; the context is used only here and is
     * not kept.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * Defaults to 0 when never set, so a stored 0 and an absent value read the same.
     */
    var countryId: Int
        get() = prefs.getInt(PREF_KEY_COUNTRY_ID, 0)
        set(value) = prefs.edit().putInt(PREF_KEY_COUNTRY_ID, value).apply()

    var languageId: Int
        get() = prefs.getInt(PREF_KEY_LANGUAGE_ID, 0)
        set(value) = prefs.edit().putInt(PREF_KEY_LANGUAGE_ID, value).apply()

    /**
     * The getter gives "" rather than null when the key is absent; setting null makes the editor
     * remove the key, so a later read also yields "".
     */
    var languageCode: String?
        get() = prefs.getString(PREF_KEY_LANGUAGE_CODE, "")
        set(value) = prefs.edit().putString(PREF_KEY_LANGUAGE_CODE, value).apply()

    var initResponse: InitResponse
        get() {
            // Starts from a default-constructed object, which is what callers get until something
            // has been stored.
            var data = InitResponse()
            val json = prefs.getString(PREF_INIT, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<InitResponse>() {}.type
                // A stored string that is not valid JSON for the type makes Gson throw here
                // instead of falling back to the default.
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(value) {
            // The whole object is serialized, so each assignment replaces the earlier JSON under
            // the key completely.
            val json = Gson().toJson(value)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_INIT, json)
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // read straight after this setter already sees the new JSON.
            preEditor.apply()
        }

    /**
     * Follows the same JSON round trip as initResponse, under its own key.
     */
    var versionResponse: VersionResponse
        get() {
            var data = VersionResponse()
            val json = prefs.getString(PREF_INIT_VERSION, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<VersionResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(value) {
            val json = Gson().toJson(value)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_INIT_VERSION, json)
            preEditor.apply()
        }

    /**
     * This flag and the three below default to false until first set.
     */
    var checkLenNew: Boolean
        get() = prefs.getBoolean(PREF_CHECK_LENS_NEW, false)
        set(value) = prefs.edit().putBoolean(PREF_CHECK_LENS_NEW, value).apply()

    var checkLenHot: Boolean
        get() = prefs.getBoolean(PREF_CHECK_LENS_HOT, false)
        set(value) = prefs.edit().putBoolean(PREF_CHECK_LENS_HOT, value).apply()

    var checkLipNew: Boolean
        get() = prefs.getBoolean(PREF_CHECK_LIPS_NEW, false)
        set(value) = prefs.edit().putBoolean(PREF_CHECK_LIPS_NEW, value).apply()

    var checkLipHot: Boolean
        get() = prefs.getBoolean(PREF_CHECK_LIPS_HOT, false)
        set(value) = prefs.edit().putBoolean(PREF_CHECK_LIPS_HOT, value).apply()

    /**
     * Read as a Long with default 0, so an unset timestamp is 0.
     */
    var checkLenTimestamp: Long
        get() = prefs.getLong(PREF_CHECK_LENS_TIMESTAMP, 0)
        set(value) = prefs.edit().putLong(PREF_CHECK_LENS_TIMESTAMP, value).apply()

    var checkLipTimestamp: Long
        get() = prefs.getLong(PREF_CHECK_LIPS_TIMESTAMP, 0)
        set(value) = prefs.edit().putLong(PREF_CHECK_LIPS_TIMESTAMP, value).apply()

    var countInfo: Int
        get() = prefs.getInt(PREF_COUNT_INFO, 0)
        set(value) = prefs.edit().putInt(PREF_COUNT_INFO, value).apply()

    /**
     * Unlike the other flags, this one defaults to true, so before any write it reads as on.
     */
    var silentMode: Boolean
        get() = prefs.getBoolean(PREF_KEY_SILENT_MODE, true)
        set(value) = prefs.edit().putBoolean(PREF_KEY_SILENT_MODE, value).apply()

    var autoSave: Boolean
        get() = prefs.getBoolean(PREF_KEY_AUTO_SAVE, false)
        set(value) = prefs.edit().putBoolean(PREF_KEY_AUTO_SAVE, value).apply()

    var timerCapture: Int
        get() = prefs.getInt(PREF_KEY_TIMER_CAPTURE, 0)
        set(value) = prefs.edit().putInt(PREF_KEY_TIMER_CAPTURE, value).apply()

    /**
     * Stored as an Int, not a Boolean, with default 1 when never written.
     */
    var switchNotification: Int
        get() = prefs.getInt(PREF_KEY_NOTIFICATION, 1)
        set(value) = prefs.edit().putInt(PREF_KEY_NOTIFICATION, value).apply()

    var countFile: Int
        get() = prefs.getInt(PREF_FILE_COUNT, 0)
        set(value) = prefs.edit().putInt(PREF_FILE_COUNT, value).apply()

    /**
     * Both directions filter on the inner data field: a read gives null unless the parsed object
     * has non-null data, and a write is skipped when the value or its data is null. Example:
     * assigning an AdsTimes whose data is null writes nothing, so the previous stored value is
     * still returned. This setter therefore cannot remove the entry.
     */
    var listAdsTimes: AdsTimes?
        get() {
            var data = AdsTimes()
            val json = prefs.getString(PREF_ADS_TIMES, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<AdsTimes>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            // The default instance and a parsed one are treated alike: either is returned only
            // when its data is non-null.
            return if (data.data != null) data else null
        }
        set(listAdsTimes) {
            if (listAdsTimes?.data != null) {
                val json = Gson().toJson(listAdsTimes)
                val preEditor = prefs.edit()
                preEditor.putString(PREF_ADS_TIMES, json)
                preEditor.apply()
            }
        }

    /**
     * Uses the same non-null-data rule as listAdsTimes for both reading and writing.
     */
    var listLensCategory: LensCategoryParent?
        get() {
            var data = LensCategoryParent()
            val json = prefs.getString(PREF_LIST_LENS_CATEGORY, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LensCategoryParent>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return if (data.data != null) data else null
        }
        set(listLensCategory) {
            if (listLensCategory?.data != null) {
                val json = Gson().toJson(listLensCategory)
                val preEditor = prefs.edit()
                preEditor.putString(PREF_LIST_LENS_CATEGORY, json)
                preEditor.apply()
            }
        }

    /**
     * Although typed nullable, the getter falls back to a default-constructed LensBrandResponse
     * when nothing is stored. The setter writes whatever it gets; Gson serializes a null argument
     * as the text null rather than removing the key.
     */
    var listLensBrand: LensBrandResponse?
        get() {
            var data = LensBrandResponse()
            val json = prefs.getString(PREF_LIST_LENS_BRAND, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LensBrandResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLensBrand) {
            val json = Gson().toJson(listLensBrand)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LENS_BRAND, json)
            preEditor.apply()
        }

    /**
     * Reuses the LensBrandResponse type under its own key, so colour and brand lists never
     * overwrite each other.
     */
    var listLensColor: LensBrandResponse?
        get() {
            var data = LensBrandResponse()
            val json = prefs.getString(PREF_LIST_LENS_COLOR, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LensBrandResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLensColor) {
            val json = Gson().toJson(listLensColor)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LENS_COLOR, json)
            preEditor.apply()
        }

    var listLensAll: LensResponse?
        get() {
            // Unlike the brand and colour lists, this starts as null, so callers get null until a
            // value has been stored.
            var data: LensResponse? = null
            val json = prefs.getString(PREF_LIST_LENS_ALL, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LensResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLensAll) {
            val json = Gson().toJson(listLensAll)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LENS_ALL, json)
            preEditor.apply()
        }

    /**
     * Same null-when-absent behaviour as listLensAll, under its own key.
     */
    var listLensHot: LensResponse?
        get() {
            var data: LensResponse? = null
            val json = prefs.getString(PREF_LIST_LENS_HOT, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LensResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLensHot) {
            val json = Gson().toJson(listLensHot)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LENS_HOT, json)
            preEditor.apply()
        }

    /**
     * The key is built from the id. For example, id 12 reads "12_brand". There is one entry per
     * id, and nothing here removes old ones. When the key is absent, a default-constructed
     * LensResponse is returned.
     */
    fun getLensByBrand(id: Int): LensResponse {
        var data = LensResponse()
        val json = prefs.getString("${id}_brand", "")!!
        if (json.isNotEmpty()) {
            val dataType = object : TypeToken<LensResponse>() {}.type
            data = Gson().fromJson(json, dataType)
        }
        return data
    }

    /**
     * Writes the key that getLensByBrand reads for the same id and replaces any earlier list for
     * it.
     */
    fun setLensByBrand(id: Int, lensByBrand: LensResponse) {
        val json = Gson().toJson(lensByBrand)
        val preEditor = prefs.edit()
        preEditor.putString("${id}_brand", json)
        preEditor.apply()
    }

    /**
     * Same per-id pattern with the "_color" suffix. For example, id 7 maps to "7_color".
     */
    fun getLensByColor(id: Int): LensResponse {
        var data = LensResponse()
        val json = prefs.getString("${id}_color", "")!!
        if (json.isNotEmpty()) {
            val dataType = object : TypeToken<LensResponse>() {}.type
            data = Gson().fromJson(json, dataType)
        }
        return data
    }

    /**
     * Pairs with getLensByColor; both must build the key the same way or reads miss the stored
     * value.
     */
    fun setLensByColor(id: Int, lensByColor: LensResponse) {
        val json = Gson().toJson(lensByColor)
        val preEditor = prefs.edit()
        preEditor.putString("${id}_color", json)
        preEditor.apply()
    }

    /**
     * Falls back to a default-constructed BrandResponse when nothing is stored.
     */
    var listLipsBrand: BrandResponse?
        get() {
            var data = BrandResponse()
            val json = prefs.getString(PREF_LIST_LIPS_BRAND, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<BrandResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLipsBrand) {
            val json = Gson().toJson(listLipsBrand)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LIPS_BRAND, json)
            preEditor.apply()
        }

    /**
     * Falls back to a default-constructed TypeResponse when nothing is stored.
     */
    var listLipsType: TypeResponse?
        get() {
            var data = TypeResponse()
            val json = prefs.getString(PREF_LIST_LIPS_TYPE, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<TypeResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLipsType) {
            val json = Gson().toJson(listLipsType)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LIPS_TYPE, json)
            preEditor.apply()
        }

    /**
     * The property name drops "By", but it reads and writes the PREF_LIST_LIPS_BY_ALL key.
     */
    var listLipsAll: LipsKindResponse?
        get() {
            var data = LipsKindResponse()
            val json = prefs.getString(PREF_LIST_LIPS_BY_ALL, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LipsKindResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLipsByAll) {
            val json = Gson().toJson(listLipsByAll)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LIPS_BY_ALL, json)
            preEditor.apply()
        }

    /**
     * Shares the LipsKindResponse type with listLipsAll but keeps its own key.
     */
    var listLipsByHot: LipsKindResponse?
        get() {
            var data = LipsKindResponse()
            val json = prefs.getString(PREF_LIST_LIPS_BY_HOT, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<LipsKindResponse>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listLipsByHot) {
            val json = Gson().toJson(listLipsByHot)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_LIST_LIPS_BY_HOT, json)
            preEditor.apply()
        }

    /**
     * Parses "${id}_lips_brand" as LipsKindResponse, a key of its own beside the lens's "${id}_brand".
     */
    fun getLipsByBrand(id: Int): LipsKindResponse {
        var data = LipsKindResponse()
        val json = prefs.getString("${id}_lips_brand", "")!!
        if (json.isNotEmpty()) {
            val dataType = object : TypeToken<LipsKindResponse>() {}.type
            data = Gson().fromJson(json, dataType)
        }
        return data
    }

    /**
     * Must use the same "_lips_brand" suffix as getLipsByBrand, or the two drift apart.
     */
    fun setLipsByBrand(id: Int, lipsBrand: LipsKindResponse) {
        val json = Gson().toJson(lipsBrand)
        val preEditor = prefs.edit()
        preEditor.putString("${id}_lips_brand", json)
        preEditor.apply()
    }

    /**
     * The key is id plus "_type". For example, id 3 reads "3_type". No lens accessor uses this
     * suffix, so it cannot collide with the lens per-id keys.
     */
    fun getLipsByType(id: Int): LipsKindResponse {
        var data = LipsKindResponse()
        val json = prefs.getString("${id}_type", "")!!
        if (json.isNotEmpty()) {
            val dataType = object : TypeToken<LipsKindResponse>() {}.type
            data = Gson().fromJson(json, dataType)
        }
        return data
    }

    /**
     * Replaces the whole list stored for this id.
     */
    fun setLipsByType(id: Int, lipsType: LipsKindResponse) {
        val json = Gson().toJson(lipsType)
        val preEditor = prefs.edit()
        preEditor.putString("${id}_type", json)
        preEditor.apply()
    }

    /**
     * A plain flag that defaults to false until first set.
     */
    var analytic: Boolean
        get() = prefs.getBoolean(PREF_ANALYTIC_FINISHED, false)
        set(value) = prefs.edit().putBoolean(PREF_ANALYTIC_FINISHED, value).apply()

    /**
     * Never returns null: an empty default object stands in when nothing is stored. Writes are
     * whole-object, so changing one entry means reading the object, modifying it and assigning the
     * full object back.
     */
    var listAnalyticDownload: DownloadAnalyticPrefs
        get() {
            var data = DownloadAnalyticPrefs()
            val json = prefs.getString(PREF_ANALYTICS_DOWNLOAD, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<DownloadAnalyticPrefs>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listAnalytics) {
            val json = Gson().toJson(listAnalytics)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_ANALYTICS_DOWNLOAD, json)
            preEditor.apply()
        }

    /**
     * Same whole-object read and write pattern as listAnalyticDownload, under the favorite key.
     */
    var listAnalyticFavorite: FavoriteAnalyticPrefs
        get() {
            var data = FavoriteAnalyticPrefs()
            val json = prefs.getString(PREF_ANALYTICS_FAVORITE, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<FavoriteAnalyticPrefs>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listAnalytics) {
            val json = Gson().toJson(listAnalytics)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_ANALYTICS_FAVORITE, json)
            preEditor.apply()
        }

    /**
     * Same whole-object read and write pattern as listAnalyticDownload, under the info key.
     */
    var listAnalyticInfo: InfoAnalyticPrefs
        get() {
            var data = InfoAnalyticPrefs()
            val json = prefs.getString(PREF_ANALYTICS_INFO, "")!!
            if (json.isNotEmpty()) {
                val dataType = object : TypeToken<InfoAnalyticPrefs>() {}.type
                data = Gson().fromJson(json, dataType)
            }
            return data
        }
        set(listAnalytics) {
            val json = Gson().toJson(listAnalytics)
            val preEditor = prefs.edit()
            preEditor.putString(PREF_ANALYTICS_INFO, json)
            preEditor.apply()
        }
}
