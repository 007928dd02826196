package app.config;

/**
 * Lists three purchase modes; Gson maps each constant to and from its annotated lowercase JSON
 * name.
 */
public enum PurchaseMode {
    @com.google.gson.annotations.SerializedName("subscription_only") SUBSCRIPTION_ONLY,
    @com.google.gson.annotations.SerializedName("inapp_only") INAPP_ONLY,
    @com.google.gson.annotations.SerializedName("full") FULL
}
