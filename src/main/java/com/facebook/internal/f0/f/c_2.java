package com.facebook.internal.f0.f;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentUtility;

import java.util.ArrayList;

import org.json.JSONException;

public final class c_2 implements GraphRequest.Callback {
    public final ArrayList<a> a;

    @Override public void onCompleted(GraphResponse response) {
        try {
            // Runs deleteFile on every report's file name only when the response has no error and its
            // body reports success true.
            if ((response.getError() == null) && response.getJSONObject().getBoolean("success")) {
                for (int i = 0; this.a.size() > i; i++) {
                    InstrumentUtility.deleteFile(a.get(i).a);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public c_2(ArrayList<a> reports) {
        this.a = reports;
    }
}
