package com.zenvevel.kr.app.model

import com.fenriro.sdk.manager.FenriroSdkManager

/**
 * An effect folder the SDK can load: its path is additionalPath + effectInfo.path.
 */
data class Effect(val additionalPath: String, val effectInfo: FenriroSdkManager.EffectFolder)
