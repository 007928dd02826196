package app.config;

import java.util.ArrayList;

public final class RemoteConfigAdapter2 extends b.j.c.c0<RemoteConfig2> {
   public final b.j.c.c0<ArrayList<DistributionConfig<PremiumConfig>>> appListAdapter;
   public final b.j.c.c0<DistributionConfig<PremiumConfig>> appAdapter;
   public final b.j.c.c0<ArrayList<DistributionConfig<RemoteConfig>>> platformsListAdapter;
   public final b.j.c.c0<DistributionConfig<RemoteConfig>> platformsAdapter;

   static {
      // Resolves the model's type token when the class is loaded.
      b.j.c.g0.a.get(RemoteConfig2.class);
   }

   /**
    * Each element adapter is fetched from gson before its list wrapper is built. Swapping these
    * lines would hand the wrapper a field that is still null.
    */
   public RemoteConfigAdapter2(b.j.c.k gson) {
      b.j.c.g0.a typeToken = b.j.c.g0.a.getParameterized(DistributionConfig.class, PremiumConfig.class);
      b.j.c.g0.a typeToken2 = b.j.c.g0.a.getParameterized(DistributionConfig.class, RemoteConfig.class);
      this.appAdapter = gson.f(typeToken);
      this.appListAdapter = new b.s.a.c<>(this.appAdapter, new b.s.a.a<>());
      this.platformsAdapter = gson.f(typeToken2);
      this.platformsListAdapter = new b.s.a.c<>(this.platformsAdapter, new b.s.a.a<>());
   }

   @Override
   public RemoteConfig2 a(b.j.c.h0.a reader) {
      // A NULL token yields null. Any token other than an object start is passed over and also
      // yields null, so a root that is not an object does not fail here.
      b.j.c.h0.b_2 token = reader.p0();
      if (b.j.c.h0.b_2.NULL == token) {
         reader.l0();
         return null;
      } else if (b.j.c.h0.b_2.BEGIN_OBJECT != token) {
         reader.u0();
         return null;
      } else {
         reader.f();
         RemoteConfig2 obj = new RemoteConfig2();

         while(reader.E()) {
            String tempName = reader.d0();
            int fieldIndex = -1;
            // The hash only narrows the match and equals confirms it, so a key that collides still
            // ends at fieldIndex -1 and is skipped. A repeated key overwrites the earlier value.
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
               obj.app = this.appListAdapter.a(reader);
               break;
            case 1:
               obj.platforms = this.platformsListAdapter.a(reader);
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
   public void c(b.j.c.h0.c writer, RemoteConfig2 obj) {
      // Null fields are left out, so on reading back an absent key and a null value give the same
      // result.
      if (obj == null) {
         writer.E();
      } else {
         writer.h();
         if (obj.app != null) {
            writer.s("app");
            this.appListAdapter.c(writer, obj.app);
         }

         if (obj.platforms != null) {
            writer.s("platforms");
            this.platformsListAdapter.c(writer, obj.platforms);
         }

         writer.r();
      }
   }
}
