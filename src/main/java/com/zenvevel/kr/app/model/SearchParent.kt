/*
 * Wrapper whose data field carries the single SearchDetail payload.
 */
package com.zenvevel.kr.app.model

data class SearchParent(val data: SearchDetail)
