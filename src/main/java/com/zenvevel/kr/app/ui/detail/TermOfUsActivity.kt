package com.zenvevel.kr.app.ui.detail

import androidx.appcompat.app.AppCompatActivity

/**
 * Started by SettingActivity with no extras. Only the class is here so that SettingActivity
 * compiles; its page comes with the Settings screen.
 */
class TermOfUsActivity : AppCompatActivity()
