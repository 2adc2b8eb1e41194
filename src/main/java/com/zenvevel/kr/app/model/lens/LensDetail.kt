/*
 * Holds one lens item as the app uses it: catalogue data such as brand, country, sizes, price,
 * colour and period, plus per-item UI state such as opacity, download, favourite, selection and
 * search flags. It is Serializable, so the whole object can be passed between components. It is
 * Comparable, so a list sorts by a small priority score built from the search and favourite flags.
 * Equality and hashing cover every constructor property, including the mutable UI flags.
 */
package com.zenvevel.kr.app.model.lens

import java.io.Serializable

//엡에서 사용하는 값들
data class LensDetail(
    var id:Int=0,
    val brand_id:Int? =0,
    val country_id:Int?=0,
    val name:String? = "",
    var image:String? = "",
    var image_ui:String? = null,
    var link:String? = "",
    var len_categories:LensCategories?=null,
    var is_new:Int?=null,
    var created_at:String? = null,
    var dia: Float? = 0F,
    var g_dia: Float? = 0F,
    var bc: Float? = 0F,
    var price: Float? = 0F,
    var opacity:Int? = 40,
    var opacityChange:Int? = 70,
    val len_color: LensColor? = null,
    val len_period: LensPeriod? = null,
    val brand: LensPeriod? = null,
    var color_name:String? = null,
    var color_name_jp:String? = null,
    var period_name:String? = null,
    var brand_name:String? = null,
    var type:Int = 0,
    var isDownload:Boolean = false,
    var isFavorite:Int = 0,
    var isSelected:Boolean = false,
    var isSearch:Boolean = false,
    var len_color_id:Int = 0,
    var localImageLink:String?=""
    ): Serializable, Comparable<LensDetail> {
    //우선순위 내림차순
    override fun compareTo(other: LensDetail): Int
    {
        // Sorts in descending priority. A searched-only item scores 2 and a favourite-only item
        // scores 1, so this returns -1 and the searched item comes first. Equal scores return 0,
        // so a stable sort keeps those items in their existing order.
        return if (getPriority() > other.getPriority()) -1 else (if (getPriority() < other.getPriority()) 1 else 0)
    }
    override fun toString(): String {
        // Only the id is printed, so two items with the same id but different data look the same
        // in logs.
        return id.toString()
    }
    //검색 결과 2점, 찜하기 1점
    private fun getPriority(): Int
    {
        // Scores range from 0 to 3. The favourite point counts only when isFavorite is exactly 1;
        // any other value adds nothing.
        var p = 0
        if (isSearch) p += 2
        if (isFavorite == 1) p += 1

        return p

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LensDetail) return false

        // All properties are compared, including isSelected and isFavorite, so toggling a UI flag
        // makes an item unequal to its earlier copy.
        if (id != other.id) return false
        if (brand_id != other.brand_id) return false
        if (country_id != other.country_id) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (image_ui != other.image_ui) return false
        if (link != other.link) return false
        if (len_categories != other.len_categories) return false
        if (is_new != other.is_new) return false
        if (created_at != other.created_at) return false
        // Casting to Any? makes == use Float.equals instead of IEEE comparison. As a result NaN
        // equals NaN and 0.0 differs from -0.0, which matches the Float.hashCode values used in
        // hashCode.
        if (dia as Any? != other.dia as Any?) return false
        if (g_dia as Any? != other.g_dia as Any?) return false
        if (bc as Any? != other.bc as Any?) return false
        if (price as Any? != other.price as Any?) return false
        if (opacity != other.opacity) return false
        if (opacityChange != other.opacityChange) return false
        if (len_color != other.len_color) return false
        if (len_period != other.len_period) return false
        if (brand != other.brand) return false
        if (color_name != other.color_name) return false
        if (color_name_jp != other.color_name_jp) return false
        if (period_name != other.period_name) return false
        if (brand_name != other.brand_name) return false
        if (type != other.type) return false
        if (isDownload != other.isDownload) return false
        if (isFavorite != other.isFavorite) return false
        if (isSelected != other.isSelected) return false
        if (isSearch != other.isSearch) return false
        if (len_color_id != other.len_color_id) return false
        if (localImageLink != other.localImageLink) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds every property in with the 31-multiplier scheme, where null adds 0 and a boolean
        // adds 1 or 0. It covers the same properties as equals, so equal items hash alike. Because
        // vars are included, mutating an item held in a HashSet or used as a HashMap key leaves it
        // stored under its old hash.
        var result = id
        result = 31 * result + (brand_id ?: 0)
        result = 31 * result + (country_id ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (image_ui?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (len_categories?.hashCode() ?: 0)
        result = 31 * result + (is_new ?: 0)
        result = 31 * result + (created_at?.hashCode() ?: 0)
        result = 31 * result + (dia?.hashCode() ?: 0)
        result = 31 * result + (g_dia?.hashCode() ?: 0)
        result = 31 * result + (bc?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (opacity ?: 0)
        result = 31 * result + (opacityChange ?: 0)
        result = 31 * result + (len_color?.hashCode() ?: 0)
        result = 31 * result + (len_period?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (color_name?.hashCode() ?: 0)
        result = 31 * result + (color_name_jp?.hashCode() ?: 0)
        result = 31 * result + (period_name?.hashCode() ?: 0)
        result = 31 * result + (brand_name?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (if (isDownload) 1 else 0)
        result = 31 * result + isFavorite
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isSearch) 1 else 0)
        result = 31 * result + len_color_id
        result = 31 * result + (localImageLink?.hashCode() ?: 0)
        return result
    }


}
