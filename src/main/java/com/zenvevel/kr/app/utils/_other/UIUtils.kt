/*
 * Gathers small stateless helpers for screen metrics, connectivity, hex colour and version checks,
 * number and date formatting, and bitmap loading, rotating and saving. Each helper stands alone
 * and reads only its arguments, the system display metrics or the stored init response. None of
 * them depends on another being called first.
 */
package com.zenvevel.kr.app.utils._other

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.ConnectivityManager
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.BuildConfig
import com.zenvevel.kr.app.extensions.ResourcesLocale
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Small helpers shared by the screens, adapters and the data layer.
 */
object UIUtils {

    /**
     * Formats a date such as 2021-03-04 05:06:07 as 20210304_050607. Locale.US keeps the digits
     * ASCII whatever the device language is.
     */
    val TIME_BASED_FILE_NAME_FORMAT = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

    val screenWidth: Int
        @JvmName("screenWidth") get() = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenWidth(): Int = screenWidth

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Returns false when no manager is available or there is no active network.
     */
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** True for six or eight hex digits, written without the leading '#'. */
    @OptIn(ExperimentalContracts::class)
    fun checkHexColor(color: String?): Boolean {
        // After a true result, callers can use color as non-null without a check.
        contract { returns(true) implies (color != null) }
        // matches needs the whole string to fit: "FFAABB" and "FFAABB80" pass, "#FFAABB" and "FFF"
        // fail.
        return color != null && Regex("[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?").matches(color)
    }

    /** True when the back end names an Android version newer than this build's. */
    fun checkVersion(): Boolean {
        val latest = BlossomApplication.prefs?.initResponse?.data?.version?.version_android ?: return false
        // Parts that are not numbers count as 0, so "1.2.3-beta" reads as [1, 2, 0].
        val mine = BuildConfig.VERSION_NAME.split(".").map { it.toIntOrNull() ?: 0 }
        val theirs = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        // The shorter list counts as zeros past its end, so "1.2" against "1.2.0" is equal and
        // gives false. For "1.2.9" against "1.10", index 1 compares 2 with 10 and gives true.
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }

    fun getResourcesExt(locale: Locale, context: Context) =
        ResourcesLocale(context, Locale.getDefault(), locale)

    /**
     * Gives at most two decimals with grouping, so 1234.5f becomes "1,234.5" with the default
     * locale's separators.
     */
    fun convertNumber(number: Float): String = DecimalFormat("#,###.##").format(number)

    /**
     * The value is cut toward zero: "1234.9" becomes "1,234". Text that doesn't parse becomes "0".
     */
    fun convertIntNumber(number: String): String =
        DecimalFormat("#,###").format(number.toFloatOrNull()?.toLong() ?: 0L)

    /**
     * At density 2.0, 16 dp gives 32 px.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float =
        dp * context.resources.displayMetrics.density

    /** Reads an ISO-8601 time such as 2021-03-04T05:06:07.000000Z (or with a space); null when it is not one. */
    fun getDateFromISOString(value: String?): Date? {
        if (value.isNullOrBlank()) return null
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        // Parsing with a ParsePosition returns null instead of throwing. It stops after the
        // seconds, so ".000000Z" is ignored and the time is taken as UTC.
        return format.parse(value.replace(' ', 'T'), ParsePosition(0))
    }

    /** The last segment of a path or URL. */
    fun splitLastStrContent(value: String?): String? = value?.substringAfterLast('/')

    fun getBitmap(file: File): Bitmap = BitmapFactory.decodeFile(file.absolutePath)

    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // The matrix turns the bitmap about its origin, and createBitmap fits the result into new
        // bounds, so 90 degrees turns 400x300 into 300x400. filter=true smooths the pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. use closes the stream even when
     * compress throws, and the result is compress's own success flag.
     */
    fun saveImage(bitmap: Bitmap, path: String): Boolean =
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
