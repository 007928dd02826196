package com.brivirel.android.houston;

import a.i.c.e0.r_2;
import a.i.c.o_2;
import a.i.c.p_2;
import a.i.c.q_2;
import a.i.c.t_2;
import a.i.c.u_2;
import a.i.c.w;
import a.i.c.x;

import android.text.TextUtils;

import java.lang.reflect.Type;

public class HoustonAttributionDeserializer<Config> implements p_2, x {

    public final Class configClass;
    public String trackId;

    public HoustonAttributionDeserializer(Class configClass, String userTrackId) {
        this.configClass = configClass;
        this.trackId = userTrackId;
    }

    @Override
    public Object a(q_2 json, Type typeOfT, o_2 context) {
        return parseConfig(json, context);
    }

    @Override
    public q_2 a(final Object config, final Type typeOfSrc, final w context) {
        return serializeConfig(((TrackConfig) config), context);
    }

    /**
     * Parses config of configClass type.
     */
    public TrackConfig parseConfig(q_2 json, o_2 context) {
        final t_2 jsonObject = json.c();
        Object trackConfig;
        // With a track id, the payload maps track ids to configs. Otherwise it holds "trackId" and
        // "config", and the read id is kept in trackId, so later parses on this instance use the
        // keyed form.
        if (!TextUtils.isEmpty(trackId)) {
            // configs are keyed by trackId, falling back to "DEFAULT"
            String jsonTrackId = trackId;
            if (jsonObject.a_5.a(jsonTrackId) == null) {
                jsonTrackId = "DEFAULT";
            }
            r_2.e configNode = jsonObject.a_5.a(jsonTrackId);
            trackConfig = context.a((t_2) (configNode != null ? configNode.k : null), configClass);
        } else {
            r_2.e trackIdNode = jsonObject.a_5.a("trackId");
            trackId = ((q_2) (trackIdNode != null ? trackIdNode.k : null)).e();
            if (TextUtils.isEmpty(trackId)) {
                throw new u_2("Unable to parse config: invalid trackId");
            }
            r_2.e configNode = jsonObject.a_5.a("config");
            trackConfig = context.a((t_2) (configNode != null ? configNode.k : null), configClass);
        }
        // A missing config in either form fails here.
        if (trackConfig == null) {
            throw new u_2("Unable to parse config: invalid config");
        }
        // Keeps the requested id even when "DEFAULT" supplied the config.
        return new TrackConfig<>(trackId, trackConfig);
    }

    /**
     * Writes the "trackId"/"config" form that is read when no track id is set.
     */
    public q_2 serializeConfig(final TrackConfig config, final w context) {

        final t_2 jsonObject = new t_2();
        jsonObject.a("trackId", jsonObject.a(config.trackId));
        jsonObject.a("config", context.b(config.config, this.configClass));

        return jsonObject;
    }
}
