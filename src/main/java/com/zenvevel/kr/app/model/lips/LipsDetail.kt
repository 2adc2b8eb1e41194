/*
 * Serializable model of one lip color shade, holding its color, product, brand and price fields
 * plus UI flags for download, favorite, selection and search. Sorting orders shades by a priority
 * built from the search and favorite flags, highest first, while equality and hashing cover every
 * constructor property.
 */
package com.zenvevel.kr.app.model.lips

import java.io.Serializable

data class LipsDetail(
        var id: Int? = 0, var lip_id: Int? = 0,
        var color_name: String? = "", var color_code: String? = "",
        var opacity: Int? = 100,
        var opacityChange: Int? = 100,
        val is_hot: Int? = null,
        var is_new: Int? = null,
        var created_at: String? = null,

        var type_name: String? = "",
        var brand_name: String? = "",
        var brand_id: Int? = 0,
        var country_id: Int? = 0,
        var name: String? = "", var product_name: String? = "",
        var image: String? = "", var link: String? = "",
        var lip_texture_id: Int? = 1,
        var lip_type_id: Int? = 1,
        var price: Float? = 0f,

        var idSubGroup: Int? = 0,
        var type: Int = 0,
        var isDownload: Boolean = false, var isFavorite: Int = 0, var isSelected: Boolean = false,
        var isSearch: Boolean = false) : Serializable, Comparable<LipsDetail> {

    /**
     * Descending by priority: a search hit (2) comes before a favorite-only shade (1), and one
     * that is both (3) comes before either; equal priorities give 0, so a stable sort keeps their
     * existing order.
     */
    override fun compareTo(other: LipsDetail): Int {
        return if (this.getPriority() > other.getPriority()) -1 else if (this.getPriority() < other.getPriority()) 1 else 0
    }

    /**
     * Returns only the id, so a null id prints as "null" and shades sharing an id print alike.
     */
    override fun toString(): String {
        return id.toString()
    }

    /**
     * Search counts 2 and favorite 1, so a search hit always outranks a favorite-only shade;
     * isFavorite counts only when it is exactly 1.
     */
    private fun getPriority(): Int {
        var priority = 0
        if (isSearch) priority += 2
        if (isFavorite == 1) priority += 1
        return priority
    }

    /**
     * Checks every constructor property in declaration order and returns false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LipsDetail) return false

        if (id != other.id) return false
        if (lip_id != other.lip_id) return false
        if (color_name != other.color_name) return false
        if (color_code != other.color_code) return false
        if (opacity != other.opacity) return false
        if (opacityChange != other.opacityChange) return false
        if (is_hot != other.is_hot) return false
        if (is_new != other.is_new) return false
        if (created_at != other.created_at) return false
        if (type_name != other.type_name) return false
        if (brand_name != other.brand_name) return false
        if (brand_id != other.brand_id) return false
        if (country_id != other.country_id) return false
        if (name != other.name) return false
        if (product_name != other.product_name) return false
        if (image != other.image) return false
        if (link != other.link) return false
        if (lip_texture_id != other.lip_texture_id) return false
        if (lip_type_id != other.lip_type_id) return false
        // Casting to Any? makes this use Float.equals instead of IEEE comparison, so NaN matches
        // NaN and 0.0 differs from -0.0, in line with price.hashCode().
        if (price as Any? != other.price as Any?) return false
        if (idSubGroup != other.idSubGroup) return false
        if (type != other.type) return false
        if (isDownload != other.isDownload) return false
        if (isFavorite != other.isFavorite) return false
        if (isSelected != other.isSelected) return false
        if (isSearch != other.isSearch) return false

        return true
    }

    /**
     * Folds the same properties that equals checks with a multiplier of 31, nulls adding 0 and
     * booleans 1 or 0, so equal shades always hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (lip_id?.hashCode() ?: 0)
        result = 31 * result + (color_name?.hashCode() ?: 0)
        result = 31 * result + (color_code?.hashCode() ?: 0)
        result = 31 * result + (opacity?.hashCode() ?: 0)
        result = 31 * result + (opacityChange?.hashCode() ?: 0)
        result = 31 * result + (is_hot?.hashCode() ?: 0)
        result = 31 * result + (is_new?.hashCode() ?: 0)
        result = 31 * result + (created_at?.hashCode() ?: 0)
        result = 31 * result + (type_name?.hashCode() ?: 0)
        result = 31 * result + (brand_name?.hashCode() ?: 0)
        result = 31 * result + (brand_id?.hashCode() ?: 0)
        result = 31 * result + (country_id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (product_name?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (lip_texture_id?.hashCode() ?: 0)
        result = 31 * result + (lip_type_id?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (idSubGroup?.hashCode() ?: 0)
        // The non-null Int values are added directly rather than through hashCode(), which gives
        // the same number for an Int.
        result = 31 * result + type
        result = 31 * result + (if (isDownload) 1 else 0)
        result = 31 * result + isFavorite
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isSearch) 1 else 0)
        return result
    }
}
