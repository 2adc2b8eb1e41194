/*
 * Declares an empty singleton object with no members.
 */
package com.zenvevel.kr.app.extensions

object RecycleBin
