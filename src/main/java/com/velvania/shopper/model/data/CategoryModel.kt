/*
 * One node of the category or brand tree. children nests the same type, so the tree can be walked
 * recursively, and is_leaf defaults to false when absent.
 */
package com.velvania.shopper.model.data

import com.velvania.shopper.model.TypeItem
import java.io.Serializable

/** A category (or brand) of the catalog tree. */
class CategoryModel : Serializable {
    var id: String? = null
    var name: String? = null
    var parent_id: String? = null
    var type: String? = null
    var type_id: String? = null
    /**
     * type_arr holds several link targets as TypeItem pairs of kind and id, beside the single type
     * and type_id.
     */
    var type_arr: ArrayList<TypeItem>? = null
    var url: String? = null
    var is_leaf: Boolean = false
    var icon_url: String? = null
    var image: String? = null
    var children: ArrayList<CategoryModel>? = null
}
