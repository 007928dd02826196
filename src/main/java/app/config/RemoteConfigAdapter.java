/*
 * Parses and writes the top-level remote configuration object. The constructor asks the given Gson
 * for one adapter per section, using the type tokens exposed by the section adapter classes, and
 * stores them in final fields. read then sends each top-level key to its section adapter, and
 * write calls the same adapters in a fixed order. A JSON null or non-object input reads as null,
 * and unknown keys are skipped.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class RemoteConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Each of these eight adapters is resolved once in the constructor and reused for every read
     * and write, with no further lookup.
     */
    public final com.google.gson.TypeAdapter<PlanType> premiumAdapter;
     
    public final com.google.gson.TypeAdapter<ApiKeys> apiKeysAdapter;
     
    public final com.google.gson.TypeAdapter<AnalyticsConfig> analyticsAdapter;
     
    public final com.google.gson.TypeAdapter<AdjustConfig2> adjustAdapter;
     
    public final com.google.gson.TypeAdapter<ApiConfig> transactionAdapter;
     
    public final com.google.gson.TypeAdapter<ApiKeys2> houstonAdapter;
     
    public final com.google.gson.TypeAdapter<AdvertiserConfig> adsAdapter;
     
    public final com.google.gson.TypeAdapter<ServerConfig> authAdapter;

    static {
        com.google.gson.reflect.TypeToken.get(RemoteConfig.class);
    }

    /**
     * Each lookup passes a token exposed by the matching adapter class; for example, the adjust
     * section uses AdjustConfigAdapter.factory. This instance therefore reflects the adapters the
     * given Gson resolves at construction time.
     */
    public RemoteConfigAdapter(com.google.gson.Gson gson) {
        this.premiumAdapter = gson.getAdapter(PlanTypeAdapter.typeToken);
        this.apiKeysAdapter = gson.getAdapter(ApiKeysAdapter.factory);
        this.analyticsAdapter = gson.getAdapter(AnalyticsConfigAdapter.factory);
        this.adjustAdapter = gson.getAdapter(AdjustConfigAdapter.factory);
        this.transactionAdapter = gson.getAdapter(ApiConfigAdapter.factory);
        this.houstonAdapter = gson.getAdapter(ApiKeysAdapter2.typeToken);
        this.adsAdapter = gson.getAdapter(AdvertiserConfigAdapter.factory);
        this.authAdapter = gson.getAdapter(ServerConfigAdapter.factory);
    }

    @Override 
    public Object read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
        com.google.gson.stream.JsonToken peek = reader.peek();
        com.google.gson.stream.JsonToken nullToken = com.google.gson.stream.JsonToken.NULL;
        if (nullToken == peek) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        } else {
            reader.beginObject();
            RemoteConfig result = new RemoteConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // The indices are not consecutive; they only need to match the cases of the second
                // switch. Adding a key means choosing an unused index and adding it in both
                // switches.
                switch (name) {
                    case "transaction_manager":
                        c = 7;
                        break;
                    case "am3":
                        c = 1;
                        break;
                    case "adjust":
                        c = 5;
                        break;
                    case "ads":
                        c = 10;
                        break;
                    case "obleRia":
                        c = 12;
                        break;
                    case "auth":
                        c = 3;
                        break;
                    case "premium_configuration":
                        c = 0;
                        break;
                    case "houston":
                        c = 8;
                        break;
                    case "analytics":
                        c = 2;
                        break;
                }
                // The loop relies on each section adapter consuming exactly one value; otherwise
                // the next nextName call would find the wrong token. For the section adapters
                // whose read is shown here, a null or non-object value is consumed and returned as
                // null.
                switch (c) {
                    case 0: {
                        // Assignments replace any earlier value, so a repeated section key keeps
                        // only its last occurrence.
                        result.premiumConfiguration = this.premiumAdapter.read(reader);
                        continue;
                    }
                    case 1: {
                        result.am3Keys = this.apiKeysAdapter.read(reader);
                        continue;
                    }
                    case 2: {
                        result.analyticsConfig = this.analyticsAdapter.read(reader);
                        continue;
                    }
                    case 3: {
                        result.authConfig = this.authAdapter.read(reader);
                        continue;
                    }
                    case 5: {
                        result.adjustConfig = this.adjustAdapter.read(reader);
                        continue;
                    }
                    case 7: {
                        result.transactionManager = this.transactionAdapter.read(reader);
                        continue;
                    }
                    case 8: {
                        result.houstonConfig = this.houstonAdapter.read(reader);
                        continue;
                    }
                    case 10: {
                        result.adsConfig = this.adsAdapter.read(reader);
                        continue;
                    }
                    // obleRia is a plain string with no section adapter
                    case 12: {
                        result.obleRia = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    default: {
                        // Top-level keys other than the nine above are skipped together with their
                        // whole value.
                        reader.skipValue();
                        continue;
                    }
                }
            }
            reader.endObject();
            return result;
        }
    }

    @Override 
    public void write(com.google.gson.stream.JsonWriter writer, Object o) throws java.io.IOException {
        // The raw TypeAdapter signature takes Object, so an argument that is not a RemoteConfig
        // throws ClassCastException here.
        RemoteConfig value = (RemoteConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Null sections are omitted rather than written as JSON null. The write order differs from
        // the read switch, which does not matter because read accepts keys in any order.
        if (value.premiumConfiguration != null) {
            writer.name("premium_configuration");
            this.premiumAdapter.write(writer, value.premiumConfiguration);
        }
        if (value.am3Keys != null) {
            writer.name("am3");
            this.apiKeysAdapter.write(writer, value.am3Keys);
        }
        if (value.analyticsConfig != null) {
            writer.name("analytics");
            this.analyticsAdapter.write(writer, value.analyticsConfig);
        }
        if (value.adjustConfig != null) {
            writer.name("adjust");
            this.adjustAdapter.write(writer, value.adjustConfig);
        }
        if (value.transactionManager != null) {
            writer.name("transaction_manager");
            this.transactionAdapter.write(writer, value.transactionManager);
        }
        if (value.houstonConfig != null) {
            writer.name("houston");
            this.houstonAdapter.write(writer, value.houstonConfig);
        }
        if (value.adsConfig != null) {
            writer.name("ads");
            this.adsAdapter.write(writer, value.adsConfig);
        }
        if (value.authConfig != null) {
            writer.name("auth");
            this.authAdapter.write(writer, value.authConfig);
        }
        if (value.obleRia != null) {
            writer.name("obleRia");
            TypeAdapters.STRING.write(writer, value.obleRia);
        }
        writer.endObject();
    }
}
