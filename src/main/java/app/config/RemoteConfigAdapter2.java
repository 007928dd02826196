/*
 * Reads and writes RemoteConfig2, the root object of the configuration JSON. The constructor gets
 * element adapters for DistributionConfig<PremiumConfig> and DistributionConfig<RemoteConfig> from
 * Gson and wraps each in a list adapter that builds ArrayLists. read and write then route the app
 * and platforms keys through those list adapters. Unknown keys are skipped, and a missing key
 * leaves its list null.
 */
package app.config;

import java.util.ArrayList;

public final class RemoteConfigAdapter2 extends com.google.gson.TypeAdapter<RemoteConfig2> {
   public final com.google.gson.TypeAdapter<ArrayList<DistributionConfig<PremiumConfig>>> appListAdapter;
   public final com.google.gson.TypeAdapter<DistributionConfig<PremiumConfig>> appAdapter;
   public final com.google.gson.TypeAdapter<ArrayList<DistributionConfig<RemoteConfig>>> platformsListAdapter;
   public final com.google.gson.TypeAdapter<DistributionConfig<RemoteConfig>> platformsAdapter;

   static {
      // Resolves the model's type token when the class is loaded.
      com.google.gson.reflect.TypeToken.get(RemoteConfig2.class);
   }

   public RemoteConfigAdapter2(com.google.gson.Gson gson) {
      // Parameterized tokens carry the generic argument, so Gson resolves an adapter for
      // DistributionConfig<PremiumConfig> rather than for a raw DistributionConfig.
      com.google.gson.reflect.TypeToken typeToken = com.google.gson.reflect.TypeToken.getParameterized(DistributionConfig.class, PremiumConfig.class);
      com.google.gson.reflect.TypeToken typeToken2 = com.google.gson.reflect.TypeToken.getParameterized(DistributionConfig.class, RemoteConfig.class);
      this.appAdapter = gson.getAdapter(typeToken);
      // appAdapter must be assigned before this line because the list adapter wraps it; each
      // element of the JSON array goes through appAdapter and is added to a new ArrayList.
      this.appListAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.appAdapter, new com.vimeo.stag.KnownTypeAdapters.ArrayListInstantiator<>());
      this.platformsAdapter = gson.getAdapter(typeToken2);
      this.platformsListAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.platformsAdapter, new com.vimeo.stag.KnownTypeAdapters.ArrayListInstantiator<>());
   }

   @Override
   public RemoteConfig2 read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      com.google.gson.stream.JsonToken token = reader.peek();
      if (com.google.gson.stream.JsonToken.NULL == token) {
         reader.nextNull();
         return null;
      } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
         reader.skipValue();
         return null;
      } else {
         reader.beginObject();
         RemoteConfig2 obj = new RemoteConfig2();

         while(reader.hasNext()) {
            String tempName = reader.nextName();
            int fieldIndex = -1;
            // Same hash-then-equals key matching as DistributionConfigAdapter: app fills slot 0,
            // platforms fills slot 1, and anything else, including a key that only shares a hash,
            // is skipped.
            switch(tempName.hashCode()) {
            case -2014337440:
               if (tempName.equals("platforms")) {
                  fieldIndex = 1;
               }
               break;
            case 96801:
               if (tempName.equals("app")) {
                  fieldIndex = 0;
               }
               break;
            default:
               break;
            }

            switch(fieldIndex) {
            case 0:
               obj.app = this.appListAdapter.read(reader);
               break;
            case 1:
               obj.platforms = this.platformsListAdapter.read(reader);
               break;
            default:
               reader.skipValue();
            }
         }

         reader.endObject();
         return obj;
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter writer, RemoteConfig2 obj) throws java.io.IOException {
      if (obj == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         // Only non-null lists are written, so an object with neither list becomes {}.
         if (obj.app != null) {
            writer.name("app");
            this.appListAdapter.write(writer, obj.app);
         }

         if (obj.platforms != null) {
            writer.name("platforms");
            this.platformsListAdapter.write(writer, obj.platforms);
         }

         writer.endObject();
      }
   }
}
