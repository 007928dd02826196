/*
 * Plain holder of six string settings with value semantics: equals, hashCode and toString each
 * cover all six fields, and any field may be null.
 */
package app.houston;

public class HoustonConfig {

    public String apiKey;
    public String apiSecretKey;
    public String host;
    public String configAssetsPath;
    public String configSchemaAssetsPath;
    public String configUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HoustonConfig.class != o.getClass()) {
            return false;
        }

        HoustonConfig config = (HoustonConfig) o;

        // Each field check is null-safe: two nulls match, null against non-null fails, and
        // otherwise String.equals decides.
        if (apiKey != null ? !apiKey.equals(config.apiKey) : config.apiKey != null) {
            return false;
        }
        if (apiSecretKey != null
                ? !apiSecretKey.equals(config.apiSecretKey) : config.apiSecretKey != null) {
            return false;
        }
        if (host != null ? !host.equals(config.host) : config.host != null) return false;
        if (configAssetsPath != null ? !configAssetsPath.equals(config.configAssetsPath) : config.configAssetsPath != null) {
            return false;
        }
        if (configSchemaAssetsPath != null
                ? !configSchemaAssetsPath.equals(config.configSchemaAssetsPath)
                : config.configSchemaAssetsPath != null) {
            return false;
        }
        return configUrl != null ? configUrl.equals(config.configUrl) : config.configUrl == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold with null counted as 0. All fields null gives 0, while only
        // host = "a" gives 97, then 97*31 = 3007, 3007*31 = 93217 and 93217*31 = 2889727 after the
        // three later fields.
        int result = apiKey != null ? apiKey.hashCode() : 0;
        result = 31 * result + (apiSecretKey != null ? apiSecretKey.hashCode() : 0);
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + (configAssetsPath != null ? configAssetsPath.hashCode() : 0);
        result = 31 * result + (configSchemaAssetsPath != null ? configSchemaAssetsPath.hashCode() : 0);
        result = 31 * result + (configUrl != null ? configUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Every field is printed as is, with a null field shown as null by string concatenation.
        return "HoustonConfig{" +
                "apiKey='" + apiKey + '\'' +
                ", apiSecretKey='" + apiSecretKey + '\'' +
                ", host='" + host + '\'' +
                ", configAssetsPath='" + configAssetsPath + '\'' +
                ", configSchemaAssetsPath='" + configSchemaAssetsPath + '\'' +
                ", configUrl='" + configUrl + '\'' +
                '}';
    }
}
