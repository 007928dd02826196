package app.config;

import app.core.AppContextHolder;
import app.init.InitConfig;

import com.brivirel.android.config.StagFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ConfigLoader {
   /**
    * Errors from opening and decoding the asset propagate to the caller.
    */
   public RemoteConfig2 load(InitConfig initConfig) throws IOException {
      // The asset file name is whatever getObleRiaId() returns.
      try (InputStream configStream = AppContextHolder.app.getAssets().open(initConfig.getObleRiaId())) {
         Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StagFactory()).create();
         try (Reader reader = new InputStreamReader(configStream, "UTF-8")) {
            return gson.fromJson(reader, RemoteConfig2.class);
         }
      }
   }
}
