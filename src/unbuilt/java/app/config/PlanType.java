package app.config;

public enum PlanType {
   @b.j.c.e0.b_2("free")
   FREE,
   @b.j.c.e0.b_2("paid")
   PAID,
   @b.j.c.e0.b_2("premium")
   PREMIUM,
   /**
    * The wire name "premium_hacked" differs from this constant's name. PlanTypeAdapter relies on
    * that same string.
    */
   @b.j.c.e0.b_2("premium_hacked")
   FREE_HACKED,
   @b.j.c.e0.b_2("paid_hacked")
   PAID_HACKED,
   @b.j.c.e0.b_2("migrated_from_paid")
   MIGRATED_FROM_PAID;
}
