package com.facebook.internal.f0.f;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a stored error report: a is the file name, b the error message and c the timestamp.
 */
public final class a {
    public String a;
    public Long c;
    public String b;

    /**
     * True only when both the message and the timestamp were loaded.
     */
    public boolean a() {
        return (this.b != null) && (this.c != null);
    }

    @Override public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The timestamp key is left out when no timestamp is set.
            if (this.c != null) {
                json.put("timestamp", this.c);
            }
            json.put("error_message", this.b);
        } catch (JSONException unused) {
            // On a JSON failure toString returns null rather than a partial string.
            json = null;
        }
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    public a(File file) {
        this.a = file.getName();
        // When readFile gives nothing, b and c stay null and a() is false.
        JSONObject stored = InstrumentUtility.readFile(this.a, true);
        if (stored != null) {
            this.c = stored.optLong("timestamp", 0);
            this.b = stored.optString("error_message", null);
        }
    }
}
