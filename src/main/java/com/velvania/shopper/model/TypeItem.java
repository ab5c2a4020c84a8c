package com.velvania.shopper.model;

import java.io.Serializable;

/** A link target: its kind (product, page, category...) and the id within that kind. */
public class TypeItem implements Serializable {
    private String type;
    private String type_id;

    public TypeItem() {
    }

    public TypeItem(String type, String type_id) {
        this.type = type;
        this.type_id = type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
