package com.velvania.shopper.model.data;

/** The cart's new item count, and whether to offer going to the cart. */
public class CartCountChangeData {
    private final double count;
    private final boolean showGoCartDialog;

    public CartCountChangeData(double count, boolean showGoCartDialog) {
        this.count = count;
        this.showGoCartDialog = showGoCartDialog;
    }

    public double getCount() {
        return count;
    }

    public boolean getShowGoCartDialog() {
        return showGoCartDialog;
    }
}
