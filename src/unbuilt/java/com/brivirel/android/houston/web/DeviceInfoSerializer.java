package com.brivirel.android.houston.web;

import a.i.c.q_2;
import a.i.c.s_2;
import a.i.c.t_2;
import a.i.c.v;
import a.i.c.w;
import a.i.c.x;

import android.os.Build;

import java.lang.reflect.Type;
import java.util.Locale;

import p.r_2;

public class DeviceInfoSerializer implements x {

    @Override
    public q_2 a(Object deviceInfo, Type typeOfSrc, w context) {
        return serializeDeviceInfo((DeviceInfo) deviceInfo);
    }

    public q_2 serializeDeviceInfo(final DeviceInfo deviceInfo) {
        final t_2 jsonObject = new t_2();

        String bundleId = deviceInfo.bundleId;
        // Missing values go through the null branch instead of being skipped, so every key gets
        // written.
        jsonObject.a("bundle_id", bundleId == null ? s_2.a : new v((Object) bundleId));

        // Same literal as in toDeviceInfoMap; change both together.
        String sdkVersion = "2.7.4";
        jsonObject.a("sdk_version", new v((Object) sdkVersion));

        String platform = "android";
        jsonObject.a("platform", new v((Object) platform));

        // Taken from the running device, not from deviceInfo.
        String osVersion = Build.VERSION.RELEASE;
        jsonObject.a("os_version", osVersion == null ? s_2.a : new v((Object) osVersion));

        String appVersion = deviceInfo.appVersion;
        jsonObject.a("app_version", appVersion == null ? s_2.a : new v((Object) appVersion));

        Long build = deviceInfo.buildVersion;
        jsonObject.a("build_version", build == null ? s_2.a : new v((Object) build));

        String storeVersion = deviceInfo.appVersion;
        jsonObject.a("store_version", storeVersion == null ? s_2.a : new v((Object) storeVersion));

        String model = android.os.Build.MODEL;
        jsonObject.a("device_model", model == null ? s_2.a : new v((Object) model));

        // Locale text and country, for example "en_US" and "US". A locale without a country gives
        // an empty country, not the null branch.
        String lang = Locale.getDefault().toString();
        jsonObject.a("device_lang", lang == null ? s_2.a : new v((Object) lang));

        String country = Locale.getDefault().getCountry();
        jsonObject.a("device_country", country == null ? s_2.a : new v((Object) country));

        final String idfa = deviceInfo.idfa;
        jsonObject.a("idfa", idfa == null ? s_2.a : new v((Object) idfa));

        return jsonObject;
    }

    /**
     * Same keys as serializeDeviceInfo, but every value is a string. String.valueOf turns a null
     * buildVersion or idfa into the text "null".
     */
    public r_2.a_2 toDeviceInfoMap(DeviceInfo deviceInfo) {
        r_2.a_2 builder = new r_2.a_2();
        builder.a("bundle_id", deviceInfo.bundleId);
        builder.a("sdk_version", "2.7.4");
        builder.a("platform", "android");
        builder.a("os_version", Build.VERSION.RELEASE);
        builder.a("app_version", deviceInfo.appVersion);
        builder.a("build_version", String.valueOf(deviceInfo.buildVersion));
        builder.a("store_version", deviceInfo.appVersion);
        builder.a("device_model", android.os.Build.MODEL);
        builder.a("device_lang", Locale.getDefault().toString());
        builder.a("device_country", Locale.getDefault().getCountry());
        builder.a("idfa", String.valueOf(deviceInfo.idfa));
        return builder;
    }
}
