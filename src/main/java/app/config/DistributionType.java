/*
 * Lists the distribution channels a config entry can target; each constant's SerializedName is the
 * lowercase string used in JSON, mirrored by the tables in DistributionTypeAdapter.
 */
package app.config;

public enum DistributionType {
   @com.google.gson.annotations.SerializedName("google")
   GOOGLE,
   @com.google.gson.annotations.SerializedName("oem")
   OEM,
   @com.google.gson.annotations.SerializedName("samsung")
   SAMSUNG,
   @com.google.gson.annotations.SerializedName("amazon")
   AMAZON,
   @com.google.gson.annotations.SerializedName("china")
   CHINA,
   @com.google.gson.annotations.SerializedName("huawei")
   HUAWEI,
   @com.google.gson.annotations.SerializedName("other")
   OTHER;
}
