/*
 * Search payload holding matched lens items and lip colour items separately.
 */
package com.zenvevel.kr.app.model

import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail

data class SearchDetail(val lens: List<LensDetail>, val lip_color: List<LipsDetail>)
