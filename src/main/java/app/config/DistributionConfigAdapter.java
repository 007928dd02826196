/*
 * Reads and writes DistributionConfig objects for one element type, fixed when the adapter is
 * built. The constructor asks Gson for an adapter for a list of that element type and one for
 * DistributionType. read and write hand each field to those adapters, so element parsing follows
 * whatever Gson has registered.
 */
package app.config;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class DistributionConfigAdapter<T extends Object> extends com.google.gson.TypeAdapter<DistributionConfig<T>> {
   public final com.google.gson.TypeAdapter<ArrayList<T>> configsAdapter;
   public final com.google.gson.TypeAdapter<DistributionType> distributionTypeAdapter;

   public DistributionConfigAdapter(com.google.gson.Gson gson, Type... type) {
      // type[0] must be supplied and is the T of DistributionConfig<T>; given PremiumConfig it
      // builds the token for ArrayList<PremiumConfig>, and an empty type array throws an index
      // error here.
      com.google.gson.reflect.TypeToken configsType = com.google.gson.reflect.TypeToken.getParameterized(ArrayList.class, com.google.gson.reflect.TypeToken.get(type[0]).getType());
      this.configsAdapter = gson.getAdapter(configsType);
      this.distributionTypeAdapter = gson.getAdapter(DistributionTypeAdapter.typeToken);
   }

   @Override
   public DistributionConfig<T> read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      com.google.gson.stream.JsonToken token = reader.peek();
      if (com.google.gson.stream.JsonToken.NULL == token) {
         reader.nextNull();
         return null;
      } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
         reader.skipValue();
         return null;
      } else {
         reader.beginObject();
         DistributionConfig<T> obj = new DistributionConfig<>();

         while(reader.hasNext()) {
            String tempName = reader.nextName();
            int fieldIndex = -1;
            // Keys are bucketed by hashCode and then confirmed with equals, so a different key
            // that happens to share a hash keeps fieldIndex at -1 and is skipped.
            switch(tempName.hashCode()) {
            case 951117169:
               if (tempName.equals("configs")) {
                  fieldIndex = 1;
               }
               break;
            case 1005153301:
               if (tempName.equals("distribution_type")) {
                  fieldIndex = 0;
               }
               break;
            default:
               break;
            }

            switch(fieldIndex) {
            case 0:
               obj.distributionType = this.distributionTypeAdapter.read(reader);
               break;
            case 1:
               obj.configs = this.configsAdapter.read(reader);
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
   public void write(com.google.gson.stream.JsonWriter writer, DistributionConfig<T> obj) throws java.io.IOException {
      if (obj == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         // As in read, a null field is omitted instead of being written as a JSON null.
         if (obj.distributionType != null) {
            writer.name("distribution_type");
            this.distributionTypeAdapter.write(writer, obj.distributionType);
         }

         if (obj.configs != null) {
            writer.name("configs");
            this.configsAdapter.write(writer, obj.configs);
         }

         writer.endObject();
      }

   }
}
