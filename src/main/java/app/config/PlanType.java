/*
 * Enumerates the plan levels a configuration can state; each constant's SerializedName is its JSON
 * string, and PlanTypeAdapter's tables repeat those same pairs.
 */
package app.config;

public enum PlanType {
   @com.google.gson.annotations.SerializedName("free")
   FREE,
   @com.google.gson.annotations.SerializedName("paid")
   PAID,
   @com.google.gson.annotations.SerializedName("premium")
   PREMIUM,
   @com.google.gson.annotations.SerializedName("premium_hacked")
   FREE_HACKED,
   @com.google.gson.annotations.SerializedName("paid_hacked")
   PAID_HACKED,
   @com.google.gson.annotations.SerializedName("migrated_from_paid")
   MIGRATED_FROM_PAID;
}
