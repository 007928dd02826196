package app.config;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One adapter class serves every element type. T is fixed by the Type passed to the constructor.
 */
public final class DistributionConfigAdapter<T extends Object> extends b.j.c.c0<DistributionConfig<T>> {
   public final b.j.c.c0<ArrayList<T>> configsAdapter;
   public final b.j.c.c0<DistributionType> distributionTypeAdapter;

   /**
    * Only type[0] is read. Passing no types throws ArrayIndexOutOfBoundsException, and extra types
    * are ignored.
    */
   public DistributionConfigAdapter(b.j.c.k gson, Type... type) {
      b.j.c.g0.a configsType = b.j.c.g0.a.getParameterized(ArrayList.class, b.j.c.g0.a.get(type[0]).getType());
      this.configsAdapter = gson.f(configsType);
      this.distributionTypeAdapter = gson.f(DistributionTypeAdapter.typeToken);
   }

   @Override
   public DistributionConfig<T> a(b.j.c.h0.a reader) {
      // A NULL token, or any token that is not an object start, yields null instead of an object.
      b.j.c.h0.b_2 token = reader.p0();
      if (b.j.c.h0.b_2.NULL == token) {
         reader.l0();
         return null;
      } else if (b.j.c.h0.b_2.BEGIN_OBJECT != token) {
         reader.u0();
         return null;
      } else {
         reader.f();
         DistributionConfig<T> obj = new DistributionConfig<>();

         while(reader.E()) {
            String tempName = reader.d0();
            int fieldIndex = -1;
            // The hash narrows the match and equals confirms it. Unknown keys, including ones that
            // collide, are skipped, and a repeated key overwrites the earlier one.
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
               obj.distributionType = this.distributionTypeAdapter.a(reader);
               break;
            case 1:
               obj.configs = this.configsAdapter.a(reader);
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
   public void c(b.j.c.h0.c writer, DistributionConfig<T> obj) {
      if (obj == null) {
         writer.E();
      } else {
         // Null fields are omitted rather than written as null.
         writer.h();
         if (obj.distributionType != null) {
            writer.s("distribution_type");
            this.distributionTypeAdapter.c(writer, obj.distributionType);
         }

         if (obj.configs != null) {
            writer.s("configs");
            this.configsAdapter.c(writer, obj.configs);
         }

         writer.r();
      }

   }
}
