/*
 * Holds one image's size variants behind getters only. With no setters or constructor arguments,
 * the four fields can be filled only by field-level deserialization, and any field the data leaves
 * out reads as null.
 */
package com.velvania.shopper.model;

import java.io.Serializable;

/** One product image in its sizes. */
public class ProductImageItem implements Serializable {
    private String variant_type_id;
    private String defaultImageSizeList;
    private String defaultImageSizeDetail;
    private String small;

    public String getVariant_type_id() {
        return variant_type_id;
    }

    public String getDefaultImageSizeList() {
        return defaultImageSizeList;
    }

    public String getDefaultImageSizeDetail() {
        return defaultImageSizeDetail;
    }

    public String getSmall() {
        return small;
    }
}
