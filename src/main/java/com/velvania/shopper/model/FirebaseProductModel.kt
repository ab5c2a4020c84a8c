package com.velvania.shopper.model

/** A favorite kept on the device (when favorites are not kept by the server). */
data class FirebaseProductModel(var productId: String? = null)
