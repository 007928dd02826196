/*
 * Pairs a distribution type with a list of settings of element type T, keyed in JSON as
 * distribution_type and configs.
 */
package app.config;

import java.util.ArrayList;

public class DistributionConfig<T extends Object> {
   @com.google.gson.annotations.SerializedName("distribution_type")
   public DistributionType distributionType;
   @com.google.gson.annotations.SerializedName("configs")
   public ArrayList<T> configs;
}
