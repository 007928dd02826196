/*
 * Purchase event named "Trial Started"; all other arguments go unchanged to PurchaseEvent.
 */
package app.tracking.purchase;

public class TrialStartedEvent extends PurchaseEvent {

    public TrialStartedEvent(String productId, String screenId, String source, String productName, String currencyCode,
                             double productPriceUsd) {
        super("Trial Started", productId, screenId, source, productName, currencyCode, productPriceUsd);
    }
}
