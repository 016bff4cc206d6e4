package com.facebook.internal.instrument.errorreport;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentUtility;

import java.util.ArrayList;

import org.json.JSONException;

public final class ErrorReportCallback implements GraphRequest.Callback {
    public final ArrayList<ErrorReport> reports;

    @Override public void onCompleted(GraphResponse response) {
        try {
            // Runs deleteFile on every report's file name only when the response has no error and its
            // body reports success true.
            if ((response.getError() == null) && response.getJSONObject().getBoolean("success")) {
                for (int i = 0; this.reports.size() > i; i++) {
                    InstrumentUtility.deleteFile(reports.get(i).filename);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public ErrorReportCallback(ArrayList<ErrorReport> reports) {
        this.reports = reports;
    }
}
