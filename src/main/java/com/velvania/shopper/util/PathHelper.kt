package com.velvania.shopper.util

import android.content.Context
import android.net.Uri
import java.io.File

object PathHelper {
    /** A file path for a picked content: the content is copied into the cache; null when it can't be read. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? = try {
        val file = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "picked")
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }?.let { file.absolutePath }
    } catch (e: Exception) {
        Logger.e("PathHelper", "getPathFromUri: ${e.message}")
        null
    }
}
