package com.facebook.internal.f0.f;

import d.x.z;

import e.d.p;
import e.d.s;

import java.util.ArrayList;

import org.json.JSONException;

public final class c_2 implements p.e_2 {
    public final ArrayList<a> a;

    @Override public void a(s response) {
        try {
            // Runs z.f on every report's file name only when the response has no error and its
            // body reports success true.
            if ((response.c == null) && response.b.getBoolean("success")) {
                for (int i = 0; this.a.size() > i; i++) {
                    z.f(a.get(i).a);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public c_2(ArrayList<a> reports) {
        this.a = reports;
    }
}
