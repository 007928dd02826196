package app.config;

import java.util.HashMap;

public final class PlanTypeAdapter extends b.j.c.c0<PlanType> {
   public static final b.j.c.g0.a<PlanType> typeToken = b.j.c.g0.a.get(PlanType.class);
   /**
    * Matching is by wire name, not constant name: FREE_HACKED reads and writes as
    * "premium_hacked".
    */
   public static final HashMap<String, PlanType> nameToPlan;
   public static final HashMap<PlanType, String> planToName;

   @Override
   public PlanType a(b.j.c.h0.a reader) {
      if (b.j.c.h0.b_2.NULL == reader.p0()) {
         reader.l0();
         return null;
      } else {
         // An unknown name returns null rather than throwing.
         return nameToPlan.get(reader.n0());
      }
   }

   @Override
   public void c(b.j.c.h0.c out, PlanType plan) {
      // A non-null plan absent from planToName is written as null, the same as a null plan.
      out.k0(plan == null ? null : planToName.get(plan));
   }

   static {
      nameToPlan = new HashMap<>(6);
      nameToPlan.put("free", PlanType.FREE);
      nameToPlan.put("paid", PlanType.PAID);
      nameToPlan.put("premium", PlanType.PREMIUM);
      nameToPlan.put("premium_hacked", PlanType.FREE_HACKED);
      nameToPlan.put("paid_hacked", PlanType.PAID_HACKED);
      nameToPlan.put("migrated_from_paid", PlanType.MIGRATED_FROM_PAID);
      planToName = new HashMap<>(6);
      planToName.put(PlanType.FREE, "free");
      planToName.put(PlanType.PAID, "paid");
      planToName.put(PlanType.PREMIUM, "premium");
      planToName.put(PlanType.FREE_HACKED, "premium_hacked");
      planToName.put(PlanType.PAID_HACKED, "paid_hacked");
      planToName.put(PlanType.MIGRATED_FROM_PAID, "migrated_from_paid");
   }
}
