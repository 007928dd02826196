/*
 * Maps PurchaseMode constants to and from their JSON strings with two static tables filled at
 * class load, one used for reading and one for writing.
 */
package app.config;

import java.util.HashMap;

public final class PurchaseModeAdapter extends com.google.gson.TypeAdapter<PurchaseMode> {
   public static final HashMap<String, PurchaseMode> nameToMode;
   public static final HashMap<PurchaseMode, String> modeToName;

   @Override
   public PurchaseMode read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      if (com.google.gson.stream.JsonToken.NULL == reader.peek()) {
         reader.nextNull();
         return null;
      } else {
         // Any string other than subscription_only, inapp_only or full reads as null rather than
         // raising an error.
         return nameToMode.get(reader.nextString());
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter out, PurchaseMode mode) throws java.io.IOException {
      // A null mode, or a constant absent from modeToName, is emitted as a JSON null.
      out.value(mode == null ? null : modeToName.get(mode));
   }

   static {
      com.google.gson.reflect.TypeToken.get(PurchaseMode.class);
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
