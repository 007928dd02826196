package app.config;

import java.util.ArrayList;

/**
 * Either field stays null when its key is absent from the source.
 */
public class DistributionConfig<T extends Object> {
   @b.j.c.e0.b_2("distribution_type")
   public DistributionType distributionType;
   @b.j.c.e0.b_2("configs")
   public ArrayList<T> configs;
}
