package app.config;

import java.util.HashMap;

public final class PurchaseModeAdapter extends b.j.c.c0<PurchaseMode> {
   /**
    * Both maps must stay in step with the three PurchaseMode wire names. A value missing from
    * modeToName is written as null.
    */
   public static final HashMap<String, PurchaseMode> nameToMode;
   public static final HashMap<PurchaseMode, String> modeToName;

   @Override
   public PurchaseMode a(b.j.c.h0.a reader) {
      if (b.j.c.h0.b_2.NULL == reader.p0()) {
         reader.l0();
         return null;
      } else {
         // An unknown name returns null rather than throwing.
         return nameToMode.get(reader.n0());
      }
   }

   @Override
   public void c(b.j.c.h0.c out, PurchaseMode mode) {
      out.k0(mode == null ? null : modeToName.get(mode));
   }

   static {
      b.j.c.g0.a.get(PurchaseMode.class);
      nameToMode = new HashMap<>(3);
      nameToMode.put("subscription_only", PurchaseMode.SUBSCRIPTION_ONLY);
      nameToMode.put("inapp_only", PurchaseMode.INAPP_ONLY);
      nameToMode.put("full", PurchaseMode.FULL);
      modeToName = new HashMap<>(3);
      modeToName.put(PurchaseMode.SUBSCRIPTION_ONLY, "subscription_only");
      modeToName.put(PurchaseMode.INAPP_ONLY, "inapp_only");
      modeToName.put(PurchaseMode.FULL, "full");
   }
}
