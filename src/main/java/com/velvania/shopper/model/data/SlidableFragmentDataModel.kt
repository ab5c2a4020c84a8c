/*
 * A titled page of one feature type, where isSelected is the only field that can change.
 */
package com.velvania.shopper.model.data

import com.velvania.shopper.model.enum_.SlidableFeatureType

data class SlidableFragmentDataModel(val title: String, val type: SlidableFeatureType, var isSelected: Boolean)
