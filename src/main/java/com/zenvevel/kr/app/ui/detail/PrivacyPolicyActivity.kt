/*
 * Shows the Constants.POLICY page in WebPageActivity under the privacy policy title.
 */
package com.zenvevel.kr.app.ui.detail

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.utils.constant.Constants

class PrivacyPolicyActivity : WebPageActivity() {
    override val pageUrl = Constants.POLICY
    override val titleRes = R.string.activity_setting_privacy_policy
}
