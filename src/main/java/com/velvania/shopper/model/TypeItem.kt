package com.velvania.shopper.model

import java.io.Serializable

/** A link target: its kind (product, page, category...) and the id within that kind. */
data class TypeItem(var type: String? = null, var type_id: String? = null) : Serializable
