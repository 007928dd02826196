package app.config;

import app.core.AppContextHolder;
import app.init.InitConfig;

import b.j.c.d0;

import com.google.gson.internal.Excluder;
import com.vimeo.stag.generated.Stag;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lombok.SneakyThrows;

public class ConfigLoader {
   /**
    * Checked exceptions from opening and decoding the asset propagate without being declared.
    */
   @SneakyThrows
   public RemoteConfig2 load(InitConfig initConfig) {
      // The asset file name is whatever getObleRiaId() returns.
      InputStream configStream = AppContextHolder.application.getAssets().open(initConfig.getObleRiaId());
      Excluder excluder = Excluder.j;
      b.j.c.a0_2 longPolicy = b.j.c.a0_2.DEFAULT;
      b.j.c.d namingPolicy = b.j.c.d.IDENTITY;
      HashMap instanceCreators = new HashMap<>();
      ArrayList<d0> factories = new ArrayList<>();
      ArrayList<d0> hierarchyFactories = new ArrayList<>();
      factories.add(new Stag.Factory());
      // Combined factory list: registered factories reversed, then hierarchy factories reversed.
      ArrayList<d0> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
      allFactories.addAll(factories);
      Collections.reverse(allFactories);
      ArrayList<d0> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
      Collections.reverse(reversedHierarchyFactories);
      allFactories.addAll(reversedHierarchyFactories);
      b.j.c.k gson = new b.j.c.k(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false,
              longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);
      Reader reader = new InputStreamReader(configStream, "UTF-8");
      b.j.c.h0.a jsonReader = gson.i(reader);
      Object object = gson.c(jsonReader, RemoteConfig2.class);
      b.j.c.k.a(object, jsonReader);
      return (RemoteConfig2)b.j.c.f0.t_2.a(RemoteConfig2.class).cast(object);
   }
}
