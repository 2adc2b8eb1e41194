package com.zenvevel.kr.app.model.ads

/**
 * The times ads were shown, as CacheManager stores them.
 */
data class AdsTimes(val data: List<Long>? = null)
