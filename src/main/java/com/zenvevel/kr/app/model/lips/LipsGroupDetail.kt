package com.zenvevel.kr.app.model.lips

/** A lipstick group of the lipstick footer: its ConstantsLip.LIPS_GROUP_* id and its name. */
data class LipsGroupDetail(val id: Int, val name: String)
