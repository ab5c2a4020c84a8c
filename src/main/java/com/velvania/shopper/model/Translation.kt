package com.velvania.shopper.model

import java.io.Serializable

/** A value per app language. */
data class Translation<T>(val tr: T, val en: T, val ru: T, val ar: T, val de: T, val az: T) : Serializable
