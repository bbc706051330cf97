// Stand-in for the InMobi SDK's base config class (com.inmobi.commons.core.configs.a): a
// config's name, its JSON read and write, its validity check and a fresh copy.
package com.inmobi.commons.core.configs;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class a {
    /** The config's name. */
    public abstract String a();

    /** Reads the config from json; the base has nothing to read. */
    public void a(JSONObject json) throws JSONException {
    }

    /** Writes the config as JSON; the base writes an empty object. */
    public JSONObject b() throws JSONException {
        return new JSONObject();
    }

    /** True when the config's values are valid. */
    public abstract boolean c();

    /** A new config of the same kind, with default values. */
    public abstract a d();
}
