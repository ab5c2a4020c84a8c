package com.velvania.shopper.model.response

/** The answer of a personalization image upload: the stored images' addresses. */
class ImageUploadPersonalizationResponse {
    var status: Int = 0
    var statusText: String? = null
    var images: List<String> = emptyList()
}
