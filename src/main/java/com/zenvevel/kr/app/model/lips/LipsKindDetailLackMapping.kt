/*
 * Maps the flat lip record to its database entity, and JvmName gives Java callers the class name
 * LipsKindDetailLackKt.
 */
@file:JvmName("LipsKindDetailLackKt")

package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.utils._other.UIUtils

fun LipsKindDetailLack.asDatabaseObject(): LipsKindEntity {
    // Fields copy one to one except created_at, whose ISO text is parsed by
    // UIUtils.getDateFromISOString.
    return LipsKindEntity(
        id = this.id,
        brand_id = this.brand_id,
        country_id = this.country_id,
        product_name = this.product_name,
        name = this.name,
        image = this.image,
        link = this.link,
        lip_type_id = this.lip_type_id,
        lip_texture_id = this.lip_texture_id,
        created_at = UIUtils.getDateFromISOString(this.created_at),
        price = this.price,
        type_name = type_name,
        brand_name = brand_name
    )
}
