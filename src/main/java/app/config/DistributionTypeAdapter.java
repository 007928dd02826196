/*
 * Converts DistributionType values to and from their lowercase JSON strings using two lookup
 * tables filled once when the class loads. read looks up the string and write looks up the
 * constant, so both tables must list the same seven pairs.
 */
package app.config;

import java.util.HashMap;

public final class DistributionTypeAdapter extends com.google.gson.TypeAdapter<DistributionType> {
   public static final com.google.gson.reflect.TypeToken<DistributionType> typeToken = com.google.gson.reflect.TypeToken.get(DistributionType.class);
   public static final HashMap<String, DistributionType> nameToType;
   public static final HashMap<DistributionType, String> typeToName;

   @Override
   public DistributionType read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      if (com.google.gson.stream.JsonToken.NULL == reader.peek()) {
         reader.nextNull();
         return null;
      } else {
         // Lookup is exact and case-sensitive: "Google" or any unlisted string is not found, so
         // read returns null instead of throwing, and a JSON number is read as its text and
         // likewise not found.
         return nameToType.get(reader.nextString());
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter out, DistributionType dt) throws java.io.IOException {
      // A null constant, or one missing from typeToName, is written as a JSON null.
      out.value(dt == null ? null : typeToName.get(dt));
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
