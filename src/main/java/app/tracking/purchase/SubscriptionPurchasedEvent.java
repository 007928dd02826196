/*
 * Purchase event named "Subscription Purchased", forwarding all product, screen, source and price
 * fields to PurchaseEvent.
 */
package app.tracking.purchase;

public class SubscriptionPurchasedEvent extends PurchaseEvent {

    public SubscriptionPurchasedEvent(String productId, String screenId, String source, String productName, String currencyCode,
                                      double productPriceUsd) {
        super("Subscription Purchased", productId, screenId, source, productName, currencyCode, productPriceUsd);
    }
}
