/*
 * Converts ApiKeys2 to and from a JSON object by hand, matching keys by exact name and handing
 * each value to Gson's built-in string adapter. read first maps a recognised key to a field slot
 * and then fills that slot, while write emits keys only for non-null fields. The static typeToken
 * lets a factory compare a requested type against ApiKeys2.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class ApiKeysAdapter2 extends com.google.gson.TypeAdapter<ApiKeys2> {
   public static final com.google.gson.reflect.TypeToken<ApiKeys2> typeToken = com.google.gson.reflect.TypeToken.get(ApiKeys2.class);

   /**
    * The gson instance is not used here. Every field is read and written through TypeAdapters.STRING.
    */
   public ApiKeysAdapter2(com.google.gson.Gson gson) {
   }

   @Override
   public ApiKeys2 read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
      com.google.gson.stream.JsonToken token = reader.peek();
      // A JSON null is consumed and yields null; any other non-object value is skipped whole, so
      // the reader stays positioned after it, and null is returned.
      if (com.google.gson.stream.JsonToken.NULL == token) {
         reader.nextNull();
         return null;
      } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
         reader.skipValue();
         return null;
      } else {
         reader.beginObject();
         ApiKeys2 obj = new ApiKeys2();

         while(reader.hasNext()) {
            String nextName = reader.nextName();
            // -1 marks a key with no matching field, and such values are skipped below rather than
            // failing; if a key repeats, the later value overwrites the earlier one.
            int fieldIndex = -1;
            switch(nextName) {
            case "obleria_adjust_event_token":
               fieldIndex = 3;
               break;
            case "config_url":
               fieldIndex = 2;
               break;
            case "api_key":
               fieldIndex = 1;
               break;
            case "api_secret_key":
               fieldIndex = 0;
               break;
            default:
               break;
            }

            switch(fieldIndex) {
            case 0:
               obj.apiSecretKey = TypeAdapters.STRING.read(reader);
               break;
            case 1:
               obj.apiKey = TypeAdapters.STRING.read(reader);
               break;
            case 2:
               obj.configUrl = TypeAdapters.STRING.read(reader);
               break;
            case 3:
               obj.obleriaAdjustEventToken = TypeAdapters.STRING.read(reader);
               break;
            default:
               reader.skipValue();
            }
         }

         // The loop stops at the closing brace, so endObject must follow it; any field whose key
         // never appeared stays null.
         reader.endObject();
         return obj;
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter writer, ApiKeys2 obj) throws java.io.IOException {
      if (obj == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         // Null fields are left out entirely, so an object with only apiKey "k" becomes
         // {"api_key":"k"}, and reading that back leaves the other three fields null.
         if (obj.apiSecretKey != null) {
            writer.name("api_secret_key");
            TypeAdapters.STRING.write(writer, obj.apiSecretKey);
         }

         if (obj.apiKey != null) {
            writer.name("api_key");
            TypeAdapters.STRING.write(writer, obj.apiKey);
         }

         if (obj.configUrl != null) {
            writer.name("config_url");
            TypeAdapters.STRING.write(writer, obj.configUrl);
         }

         if (obj.obleriaAdjustEventToken != null) {
            writer.name("obleria_adjust_event_token");
            TypeAdapters.STRING.write(writer, obj.obleriaAdjustEventToken);
         }

         writer.endObject();
      }
   }
}
