/*
 * Shows the Constants.TERM page in WebPageActivity under the terms of service title.
 */
package com.zenvevel.kr.app.ui.detail

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.utils.constant.Constants

class TermOfUsActivity : WebPageActivity() {
    override val pageUrl = Constants.TERM
    override val titleRes = R.string.activity_setting_terms_of_service
}
