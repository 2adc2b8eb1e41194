/*
 * Wraps one Version, which starts as a default Version rather than null when built without
 * arguments.
 */
package com.zenvevel.kr.app.model.init

data class VersionResponse(val version: Version? = Version())
