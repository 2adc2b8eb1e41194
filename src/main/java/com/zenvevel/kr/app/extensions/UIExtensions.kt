/*
 * Builds one-line captions for lens and lip products and sets the home screen's hot and new tags
 * from values kept in BlossomApplication.prefs. Each caption builder puts the non-empty fields in
 * a fixed order and joins them with " - ", leaving out blank strings and zero numbers.
 * checkHomeTag reads stored check times and flags, then sets the visibility of the four ImageViews
 * it is given; the object keeps no state of its own.
 */
package com.zenvevel.kr.app.extensions

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLen

object UIExtensions {

    /**
     * The caption order is brand, name, localized color name, bc, dia, g_dia, period, then price.
     * For example, brand "B", name "Gray", color "Ash", bc 8.6, dia 14.2, g_dia 13.8 and price 0
     * give "B - Gray - Ash - 8.6 - 14.2 - 13.8" followed by any period text.
     */
    fun animationLen(context: Context, data: LensDetail): String {
        val country = BlossomApplication.prefs?.initResponse?.data?.country

        // A null brand or brand name counts as empty. Only a non-empty brand makes the name that
        // follows take a leading " - ".
        val brandName = "${
            if (data.brand?.name != "") (if (data.brand?.name != null) data.brand?.name else "") else ""}"
        val colorName = "${
            if (data.name == "") "" else (if (brandName == "") data.name else " - ${data.name}")}"
        // The Japanese language code selects color_name_jp; every other language uses color_name.
        val colorNameOption = if(BlossomApplication.prefs?.languageCode == Constants.LANGUAGE_CODE_JAPAN) data.color_name_jp else data.color_name
        val colorNameText = if(colorNameOption == "" || colorNameOption == null) "" else " - ${colorNameOption}"
        val diaText = if(data.dia == 0.0F) "" else " - ${data.dia}"
        val bcText = if(data.bc == 0.0F) "" else " - ${data.bc}"
        val gDiaText = if(data.g_dia == 0.0F) "" else " - ${data.g_dia}"

        // For languages other than Japanese, the period is the server's own name. For Japanese,
        // the id is mapped to a string resource, and any id not listed here, null included, gets
        // the six-month text.
        val period: String = if(BlossomApplication.prefs?.languageCode != Constants.LANGUAGE_CODE_JAPAN){
           "${data.len_period?.name}"
        }else{
            when(data.len_period?.id){
                ConstantsLen.LENS_PERIOD_1_DAY -> context.getString(R.string.lens_period_1_day)
                ConstantsLen.LENS_PERIOD_2_WEEK -> context.getString(R.string.lens_period_2_week)
                ConstantsLen.LENS_PERIOD_1_MONTH -> context.getString(R.string.lens_period_1_month)
                ConstantsLen.LENS_PERIOD_3_MONTH -> context.getString(R.string.lens_period_3_month)
                else -> context.getString(R.string.lens_period_6_month)
            }
        }
        // The period is shown only when len_period.name is non-null and non-empty. This holds even
        // in Japanese, where the text shown comes from the id instead.
        val periodText = "${if(data.len_period?.name == "") "" else (if(data.len_period?.name != null) " - $period" else "")}"

        // A zero or missing price is left out. Otherwise the country's currency from the init
        // response is placed directly before the number formatted by UIUtils.convertNumber.
        val priceFormat = "${if (data.price == 0.0F) "" else " - ${country?.currency}${UIUtils.convertNumber(data.price ?: 0.0F)}"}"

        return brandName + colorName + colorNameText + bcText + diaText + gDiaText + periodText + priceFormat
    }

    /**
     * The lip caption is brand, type, name, then color_name. Brand "B", type "Matte", name "Rose"
     * and color "R01" give "B - Matte - Rose - R01". With an empty brand, the result is "Matte -
     * Rose - R01".
     */
    fun animationLip(context: Context, data: LipsDetail): String {

        val brandName = "${if (data.brand_name == "") "" else data.brand_name}"
        val typeName = "${
            if (data.type_name == "") {
                ""
            } else {
                if (brandName == "") data.type_name else " - ${data.type_name}"
            }
        }"

        // The name takes no separator only when both brand and type are empty.
        val colorName = "${
            if (data.name == "") "" else (if (typeName == "" && brandName == "") data.name else " - ${data.name}")}"
        val colorCode = "${if (data.color_name == "") "" else " - ${data.color_name}"}"

        return brandName + typeName + colorName + colorCode
    }

    /**
     * Lens and lip tags are handled the same way. When the last check is less than one day old,
     * New is shown in place of Hot; older checks hide both tags.
     */
    fun checkHomeTag(lensTagHot: ImageView,lensTagNew: ImageView, lipsTagHot: ImageView,lipsTagNew: ImageView ){

        val currentTimestamp = System.currentTimeMillis()
        val checkLenTimestamp = BlossomApplication.prefs?.checkLenTimestamp
        val checkLipTimestamp = BlossomApplication.prefs?.checkLipTimestamp
        // The age is the current time minus the stored check time, compared with
        // Constants.ONE_DAY_MILLISECOND.
        val lenWithinDay = (currentTimestamp-checkLenTimestamp!!) < Constants.ONE_DAY_MILLISECOND
        val lipWithinDay = (currentTimestamp-checkLipTimestamp!!) < Constants.ONE_DAY_MILLISECOND

        if (lenWithinDay){ //1day 86400000L
            val checkLenNew = BlossomApplication.prefs?.checkLenNew
            val checkLenHot = BlossomApplication.prefs?.checkLenHot
            if (checkLenNew == true) {
                lensTagNew.visibility = View.VISIBLE
                lensTagHot.visibility = View.GONE
            }else{
                lensTagNew.visibility = View.GONE
                if(checkLenHot == true) lensTagHot.visibility = View.VISIBLE
            }
        } else {
            lensTagHot.visibility = View.GONE
            lensTagNew.visibility = View.GONE
        }

        if (lipWithinDay){ //1day 86400000L
            val checkLipNew = BlossomApplication.prefs?.checkLipNew
            val checkLipHot = BlossomApplication.prefs?.checkLipHot
            if (checkLipNew == true) {
                lipsTagNew.visibility = View.VISIBLE
                lipsTagHot.visibility = View.GONE
            }else{
                lipsTagNew.visibility = View.GONE
                if(checkLipHot == true) lipsTagHot.visibility = View.VISIBLE
            }
        } else {
            lipsTagHot.visibility = View.GONE
            lipsTagNew.visibility = View.GONE
        }
    }
}
