/*
 * The kinds of slidable product feature pages, from all features through to the installment list.
 */
package com.velvania.shopper.model.enum_

enum class SlidableFeatureType { allFeatures, description, technicalDescription, commentList, installmentList }
