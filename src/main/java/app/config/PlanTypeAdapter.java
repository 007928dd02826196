/*
 * Converts PlanType values to and from JSON strings through a pair of static lookup tables, one
 * per direction, that the static block fills when the class loads. The strings match PlanType's
 * SerializedName annotations, so a new constant needs an entry in both tables.
 */
package app.config;

import java.util.HashMap;

public final class PlanTypeAdapter extends com.google.gson.TypeAdapter<PlanType> {
   public static final com.google.gson.reflect.TypeToken<PlanType> typeToken = com.google.gson.reflect.TypeToken.get(PlanType.class);
   public static final HashMap<String, PlanType> nameToPlan;
   public static final HashMap<PlanType, String> planToName;

   @Override
   public PlanType read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      if (com.google.gson.stream.JsonToken.NULL == reader.peek()) {
         reader.nextNull();
         return null;
      } else {
         // Lookup is exact, so an unknown or differently cased string gives null, not an
         // exception; for example "PAID" returns null while "paid" returns PAID.
         return nameToPlan.get(reader.nextString());
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter out, PlanType plan) throws java.io.IOException {
      // A null plan is written as a JSON null.
      out.value(plan == null ? null : planToName.get(plan));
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
