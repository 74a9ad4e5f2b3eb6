package com.buongiorno.wrapper.billing;

/**
 * Stand-in for the outside billing wrapper's product details, which no registry serves.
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

    /** The title is what a list shows. */
    @Override
    public String toString() {
        return title;
    }
}
