/*
 * Holds a read-only value and key, passed in that order.
 */
package com.zenvevel.kr.app.model.fcm

class FcmData(val  value : Any, val key : Any)
