/*
 * Pairs a required type string with optional lens and lips details.
 */
package com.zenvevel.kr.app.model.dynamic

import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail

data class DynamicLinkData(
    var dataLens: LensDetail? = null,
    var dataLips: LipsDetail? = null,
    var type: String
)
