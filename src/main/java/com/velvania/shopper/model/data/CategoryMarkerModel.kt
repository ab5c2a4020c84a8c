package com.velvania.shopper.model.data

/** Where a category level came from: its title and its parent's id. */
data class CategoryMarkerModel(val title: String, val parentID: String)
