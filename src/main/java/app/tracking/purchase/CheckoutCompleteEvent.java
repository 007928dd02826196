/*
 * Purchase event named "Checkout Complete"; every other argument passes unchanged to
 * PurchaseEvent.
 */
package app.tracking.purchase;

public class CheckoutCompleteEvent extends PurchaseEvent {

    public CheckoutCompleteEvent(String productId, String screenId, String source, String productName, String currencyCode,
                                 double productPriceUsd) {
        super("Checkout Complete", productId, screenId, source, productName, currencyCode, productPriceUsd);
    }
}
