/*
 * Wraps a customer's image file, the product's id and the product's path into one multipart
 * request, and returns the upload's reply as a Single.
 */
package com.velvania.shopper.app_modules.product_detail

import com.velvania.shopper.model.response.ImageUploadPersonalizationResponse
import com.velvania.shopper.network.api.ApiClient
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** Uploads the customer's image for a personalization field of a product. */
class PersonalizationRepository {

    fun uploadImage(productId: String, productPath: String, file: File): Single<ImageUploadPersonalizationResponse> {
        val text = MediaType.parse("text/plain")
        // The file goes under the form field "image" with its own file name, typed as raw bytes
        // whatever its real format; OkHttp reads the file only when the body is written.
        val image = MultipartBody.Part.createFormData("image", file.name,
            RequestBody.create(MediaType.parse("application/octet-stream"), file))
        return ApiClient.getService().uploadPersonalizationImage(RequestBody.create(text, productId),
            RequestBody.create(text, productPath), image)
    }
}
