package com.buongiorno.wrapper.billing;

/**
 * Stand-in for the billing service's product details: one product of the catalogue or one purchase.
 */
public class SkuDetail {
    public final String productId;
    public final String type;
    public final String title;

    public SkuDetail(String productId, String type, String title) {
        this.productId = productId;
        this.type = type;
        this.title = title;
    }

    /** The row shown in the billing test list. */
    @Override
    public String toString() {
        return title + " (" + productId + ", " + type + ")";
    }
}
