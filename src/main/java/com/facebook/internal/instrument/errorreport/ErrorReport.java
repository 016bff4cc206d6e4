/*
 * Loads an error report from the JSON stored under a file's name and turns it back into JSON text,
 * keeping only the message and timestamp.
 */
package com.facebook.internal.instrument.errorreport;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a stored error report: its file name, error message and timestamp.
 */
public final class ErrorReport {
    public String filename;
    public Long timestamp;
    public String errorMessage;

    /**
     * Once a file is read, timestamp is set, so only a missing error_message makes such a report
     * invalid.
     */
    public boolean isValid() {
        return (this.errorMessage != null) && (this.timestamp != null);
    }

    @Override public String toString() {
        JSONObject json = new JSONObject();
        try {
            if (this.timestamp != null) {
                json.put("timestamp", this.timestamp);
            }
            // A null message leaves the key out, since JSONObject.put removes the name when given
            // null.
            json.put("error_message", this.errorMessage);
        } catch (JSONException unused) {
            json = null;
        }
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    public ErrorReport(File file) {
        this.filename = file.getName();
        // When readFile gives nothing, errorMessage and timestamp stay null and isValid() is false.
        JSONObject stored = InstrumentUtility.readFile(this.filename, true);
        if (stored != null) {
            // A stored report with no timestamp gets 0 here, not null.
            this.timestamp = stored.optLong("timestamp", 0);
            this.errorMessage = stored.optString("error_message", null);
        }
    }
}
