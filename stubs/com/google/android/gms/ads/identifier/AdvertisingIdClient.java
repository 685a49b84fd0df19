package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Plain stand-in for the advertising-id lookup of Google Play services (stubs/, see README): no
 * device services here, so the id is a random one, the same for the whole process.
 */
public final class AdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return ID;
        }
    }
}
