package com.google.android.gms.internal.firebase_remote_config;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Firebase Remote Config's container of config values, built from a map. */
public final class zzeo {
    final JSONObject configs;

    private zzeo(JSONObject configs) {
        this.configs = configs;
    }

    public static Builder zzcs() {
        return new Builder();
    }

    public static final class Builder {
        private Map<String, String> defaults;

        public Builder zzc(Map<String, String> defaults) {
            this.defaults = defaults;
            return this;
        }

        public zzeo zzcu() throws JSONException {
            JSONObject configs = new JSONObject();
            for (Map.Entry<String, String> entry : defaults.entrySet())
                configs.put(entry.getKey(), entry.getValue());
            return new zzeo(configs);
        }
    }
}
