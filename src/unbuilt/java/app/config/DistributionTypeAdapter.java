package app.config;

import java.util.HashMap;

public final class DistributionTypeAdapter extends b.j.c.c0<DistributionType> {
   public static final b.j.c.g0.a<DistributionType> typeToken = b.j.c.g0.a.get(DistributionType.class);
   /**
    * Both maps must list the same seven names as the enum's annotations. A constant missing here
    * reads and writes as null.
    */
   public static final HashMap<String, DistributionType> nameToType;
   public static final HashMap<DistributionType, String> typeToName;

   @Override
   public DistributionType a(b.j.c.h0.a reader) {
      if (b.j.c.h0.b_2.NULL == reader.p0()) {
         reader.l0();
         return null;
      } else {
         // An unrecognised name returns null rather than throwing, so the caller sees the same
         // result as for an explicit null.
         return nameToType.get(reader.n0());
      }
   }

   @Override
   public void c(b.j.c.h0.c out, DistributionType dt) {
      out.k0(dt == null ? null : typeToName.get(dt));
   }

   static {
      nameToType = new HashMap<>(7);
      nameToType.put("google", DistributionType.GOOGLE);
      nameToType.put("oem", DistributionType.OEM);
      nameToType.put("samsung", DistributionType.SAMSUNG);
      nameToType.put("amazon", DistributionType.AMAZON);
      nameToType.put("china", DistributionType.CHINA);
      nameToType.put("huawei", DistributionType.HUAWEI);
      nameToType.put("other", DistributionType.OTHER);
      typeToName = new HashMap<>(7);
      typeToName.put(DistributionType.GOOGLE, "google");
      typeToName.put(DistributionType.OEM, "oem");
      typeToName.put(DistributionType.SAMSUNG, "samsung");
      typeToName.put(DistributionType.AMAZON, "amazon");
      typeToName.put(DistributionType.CHINA, "china");
      typeToName.put(DistributionType.HUAWEI, "huawei");
      typeToName.put(DistributionType.OTHER, "other");
   }
}
