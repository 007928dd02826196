package app.config;

/**
 * Wire names are the lowercase strings in the annotations, and DistributionTypeAdapter's maps must
 * match them.
 */
public enum DistributionType {
   @b.j.c.e0.b_2("google")
   GOOGLE,
   @b.j.c.e0.b_2("oem")
   OEM,
   @b.j.c.e0.b_2("samsung")
   SAMSUNG,
   @b.j.c.e0.b_2("amazon")
   AMAZON,
   @b.j.c.e0.b_2("china")
   CHINA,
   @b.j.c.e0.b_2("huawei")
   HUAWEI,
   @b.j.c.e0.b_2("other")
   OTHER;
}
