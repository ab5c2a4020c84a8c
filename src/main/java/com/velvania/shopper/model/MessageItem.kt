package com.velvania.shopper.model

import java.io.Serializable

/** A server message: an error code and its texts. */
data class MessageItem(val code: String? = null, val text: List<String>? = null) : Serializable
