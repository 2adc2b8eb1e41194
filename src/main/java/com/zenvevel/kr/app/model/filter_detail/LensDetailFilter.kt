/*
 * Carries lens filter values: only limit must be given; page and country_id default to 1, and
 * every other field defaults to an empty string.
 */
package com.zenvevel.kr.app.model.filter_detail

data class LensDetailFilter(
   val limit:Int,
   val page: Int? = 1,
   val country_id: Int? = 1,
   val category_id: String? = "",
   val brand_id: String? = "",
   val color_id: String? = "",
   val period_id: String? = "",
   val gdia: String? = "",
   val price: String? = "",
   val keyword: String? = "",

)
