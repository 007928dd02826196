package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes AdjustConfig2 under the keys its annotations list; the token is a string and
 * the other five fields are longs
 */
public final class AdjustConfigAdapter extends b.j.c.c0 {
    /**
     * RemoteConfigAdapter passes this field to gson.f to get the adapter for its "adjust" key
     */
    public static final b.j.c.g0.a<AdjustConfig2> factory = b.j.c.g0.a.get(AdjustConfig2.class);

    public AdjustConfigAdapter(b.j.c.k gson) {

    }

    @Override 
    public Object a(b.j.c.h0.a reader) {
        b.j.c.h0.b_2 peek = reader.p0();
        b.j.c.h0.b_2 nullToken = b.j.c.h0.b_2.NULL;
        if (nullToken == peek) {
            reader.l0();
            return null;
        } else if (b.j.c.h0.b_2.BEGIN_OBJECT != peek) {
            reader.u0();
            return null;
        } else {
            reader.f();
            AdjustConfig2 result = new AdjustConfig2();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // each case constant must equal the key's String.hashCode(), and the equals check
                // keeps another key with the same hash out of the field; the info keys differ only
                // in their last character, so their hashes run one apart, 446987509 to 446987512
                switch (name.hashCode()) {
                    case 457180587:
                        if (name.equals("adjust_app_token")) {
                            c = 0;
                        }
                        break;
                    case 446987509:
                        if (name.equals("adjust_app_info1")) {
                            c = 2;
                        }
                        break;
                    case 446987510:
                        if (name.equals("adjust_app_info2")) {
                            c = 3;
                        }
                        break;
                    case 446987511:
                        if (name.equals("adjust_app_info3")) {
                            c = 4;
                        }
                        break;
                    case 446987512:
                        if (name.equals("adjust_app_info4")) {
                            c = 5;
                        }
                        break;
                    case -1765570628:
                        if (name.equals("adjust_app_secret_id")) {
                            c = 1;
                        }
                        break;
                }
                switch (c) {
                    case 0: {
                        result.adjustAppToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.adjustAppSecretId = b.j.a.f.w.v_2.B0(reader, result.adjustAppSecretId);
                        continue;
                    }
                    case 2: {
                        result.adjustAppInfo1 = b.j.a.f.w.v_2.B0(reader, result.adjustAppInfo1);
                        continue;
                    }
                    case 3: {
                        result.adjustAppInfo2 = b.j.a.f.w.v_2.B0(reader, result.adjustAppInfo2);
                        continue;
                    }
                    case 4: {
                        result.adjustAppInfo3 = b.j.a.f.w.v_2.B0(reader, result.adjustAppInfo3);
                        continue;
                    }
                    case 5: {
                        result.adjustAppInfo4 = b.j.a.f.w.v_2.B0(reader, result.adjustAppInfo4);
                        continue;
                    }
                    // keys not matched above leave c at -1 and never reach a field
                    default: {
                        reader.u0();
                        continue;
                    }
                }
            }
            reader.r();
            return result;
        }
    }

    @Override 
    public void c(b.j.c.h0.c writer, Object o) {
        AdjustConfig2 value = (AdjustConfig2) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // only the token can be null; the longs have no null state, so they are always written, as
        // 0 when never set
        if (value.adjustAppToken != null) {
            writer.s("adjust_app_token");
            TypeAdapters.A.c(writer, value.adjustAppToken);
        }
        writer.s("adjust_app_secret_id");
        writer.Y(value.adjustAppSecretId);
        writer.s("adjust_app_info1");
        writer.Y(value.adjustAppInfo1);
        writer.s("adjust_app_info2");
        writer.Y(value.adjustAppInfo2);
        writer.s("adjust_app_info3");
        writer.Y(value.adjustAppInfo3);
        writer.s("adjust_app_info4");
        writer.Y(value.adjustAppInfo4);
        writer.r();
    }
}
