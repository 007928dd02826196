/*
 * Turns a DeviceInfo plus platform and locale data into request fields, either as a Gson JSON
 * object or as an OkHttp form body builder. Both methods emit the same eleven keys in the same
 * order. The JSON path keeps absent values as JSON null, while the form path renders them as text.
 */
package com.brivirel.android.houston.web;

import android.os.Build;

import app.trackid.request.DeviceInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.FormBody;

public class DeviceInfoSerializer implements JsonSerializer<DeviceInfo> {

    @Override
    public JsonElement serialize(DeviceInfo deviceInfo, Type typeOfSrc, JsonSerializationContext context) {
        return serializeDeviceInfo(deviceInfo);
    }

    public JsonElement serializeDeviceInfo(final DeviceInfo deviceInfo) {
        final JsonObject jsonObject = new JsonObject();

        String bundleId = deviceInfo.getPackageName();
        // Each optional value becomes JsonNull rather than being skipped, so every key is always
        // present in the object.
        jsonObject.add("bundle_id", bundleId == null ? JsonNull.INSTANCE : new JsonPrimitive(bundleId));

        // Hard-coded and repeated in toDeviceInfoMap; both literals must change together to keep
        // the two encodings in agreement.
        String sdkVersion = "2.7.4";
        jsonObject.add("sdk_version", new JsonPrimitive(sdkVersion));

        String platform = "android";
        jsonObject.add("platform", new JsonPrimitive(platform));

        String osVersion = Build.VERSION.RELEASE;
        jsonObject.add("os_version", osVersion == null ? JsonNull.INSTANCE : new JsonPrimitive(osVersion));

        String appVersion = deviceInfo.getVersionName();
        jsonObject.add("app_version", appVersion == null ? JsonNull.INSTANCE : new JsonPrimitive(appVersion));

        Long build = deviceInfo.getVersionCode();
        // A non-null Long is written as a JSON number, e.g. 42, not as the string "42" that the
        // form path sends.
        jsonObject.add("build_version", build == null ? JsonNull.INSTANCE : new JsonPrimitive(build));

        // Same source as app_version, so the two keys always carry identical values.
        String storeVersion = deviceInfo.getVersionName();
        jsonObject.add("store_version", storeVersion == null ? JsonNull.INSTANCE : new JsonPrimitive(storeVersion));

        String model = android.os.Build.MODEL;
        jsonObject.add("device_model", model == null ? JsonNull.INSTANCE : new JsonPrimitive(model));

        // Locale.toString joins language and country, e.g. "en_US", while getCountry below gives
        // "US", or an empty string for a locale without a country.
        String lang = Locale.getDefault().toString();
        jsonObject.add("device_lang", lang == null ? JsonNull.INSTANCE : new JsonPrimitive(lang));

        String country = Locale.getDefault().getCountry();
        jsonObject.add("device_country", country == null ? JsonNull.INSTANCE : new JsonPrimitive(country));

        final String idfa = deviceInfo.getAdvertisingId();
        jsonObject.add("idfa", idfa == null ? JsonNull.INSTANCE : new JsonPrimitive(idfa));

        return jsonObject;
    }

    /**
     * Same keys as serializeDeviceInfo, but every value is a string. String.valueOf turns a null
     * bundleId, appVersion, buildVersion, storeVersion or idfa into the text "null".
     */
    public FormBody.Builder toDeviceInfoMap(DeviceInfo deviceInfo) {
        // Returned unbuilt, so the caller can add further fields before calling build().
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("bundle_id", String.valueOf(deviceInfo.getPackageName()));
        builder.add("sdk_version", "2.7.4");
        builder.add("platform", "android");
        builder.add("os_version", Build.VERSION.RELEASE);
        builder.add("app_version", String.valueOf(deviceInfo.getVersionName()));
        builder.add("build_version", String.valueOf(deviceInfo.getVersionCode()));
        builder.add("store_version", String.valueOf(deviceInfo.getVersionName()));
        builder.add("device_model", android.os.Build.MODEL);
        builder.add("device_lang", Locale.getDefault().toString());
        builder.add("device_country", Locale.getDefault().getCountry());
        builder.add("idfa", String.valueOf(deviceInfo.getAdvertisingId()));
        return builder;
    }
}
