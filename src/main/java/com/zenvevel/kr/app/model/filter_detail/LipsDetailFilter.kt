/*
 * Carries lip filter values: only limit must be given; page and country_id default to 1, and every
 * other field defaults to an empty string.
 */
package com.zenvevel.kr.app.model.filter_detail

data class LipsDetailFilter(
   val limit:Int,
   val page: Int? = 1,
   val country_id: Int? = 1,
   val brand_id: String? = "",
   val lip_type_id: String? = "",
   val lip_texture_id: String? = "",
   val is_hot: String? = "",
   val price: String? = "",
   val keyword: String? = "",

)
