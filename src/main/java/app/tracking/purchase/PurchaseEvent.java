/*
 * Base for purchase events: stores product, screen, source, currency and price as strings in the
 * event data, with the product name added through putNullableString.
 */
package app.tracking.purchase;

import app.event.AppEvent;
import app.tracking.api.Trackable;

public abstract class PurchaseEvent extends AppEvent implements Trackable {

    public PurchaseEvent(String name, String productId, String screenId, String source, String productName,
                         String currencyCode, double productPriceUsd) {
        super(name, "Source");
        mData.putString("Product ID", productId);
        mData.putString("Screen ID", screenId);
        mData.putString("Source", source);
        mData.putString("Currency", currencyCode);
        // String.valueOf keeps Java double formatting, e.g. 4.99 gives "4.99" and 5 gives "5.0".
        mData.putString("Value", String.valueOf(productPriceUsd));
        putNullableString("Product Name", productName);
    }
}
