package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class ApiKeysAdapter2 extends b.j.c.c0<ApiKeys2> {
   public static final b.j.c.g0.a<ApiKeys2> typeToken = b.j.c.g0.a.get(ApiKeys2.class);

   /**
    * The gson instance is not used here. Every field is read and written through TypeAdapters.A.
    */
   public ApiKeysAdapter2(b.j.c.k gson) {
   }

   @Override
   public ApiKeys2 a(b.j.c.h0.a reader) {
      // A NULL token, or any token that is not an object start, yields null.
      b.j.c.h0.b_2 token = reader.p0();
      if (b.j.c.h0.b_2.NULL == token) {
         reader.l0();
         return null;
      } else if (b.j.c.h0.b_2.BEGIN_OBJECT != token) {
         reader.u0();
         return null;
      } else {
         reader.f();
         ApiKeys2 obj = new ApiKeys2();

         while(reader.E()) {
            String nextName = reader.d0();
            int fieldIndex = -1;
            // The index values only choose a branch below. Unknown keys get -1 and are skipped,
            // and a repeated key overwrites the earlier one.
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
               obj.apiSecretKey = TypeAdapters.A.a(reader);
               break;
            case 1:
               obj.apiKey = TypeAdapters.A.a(reader);
               break;
            case 2:
               obj.configUrl = TypeAdapters.A.a(reader);
               break;
            case 3:
               obj.obleriaAdjustEventToken = TypeAdapters.A.a(reader);
               break;
            default:
               reader.u0();
            }
         }

         reader.r();
         return obj;
      }
   }

   @Override
   public void c(b.j.c.h0.c writer, ApiKeys2 obj) {
      if (obj == null) {
         writer.E();
      } else {
         // Keys are written in this fixed order whatever the input order was, and null fields are
         // omitted.
         writer.h();
         if (obj.apiSecretKey != null) {
            writer.s("api_secret_key");
            TypeAdapters.A.c(writer, obj.apiSecretKey);
         }

         if (obj.apiKey != null) {
            writer.s("api_key");
            TypeAdapters.A.c(writer, obj.apiKey);
         }

         if (obj.configUrl != null) {
            writer.s("config_url");
            TypeAdapters.A.c(writer, obj.configUrl);
         }

         if (obj.obleriaAdjustEventToken != null) {
            writer.s("obleria_adjust_event_token");
            TypeAdapters.A.c(writer, obj.obleriaAdjustEventToken);
         }

         writer.r();
      }
   }
}
