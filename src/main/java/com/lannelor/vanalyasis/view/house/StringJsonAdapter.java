/*
 * Converts String values to and from the l and q types. b forwards to deserializeString, which
 * returns json.m().b(), and a wraps the source in a q.
 */
package com.lannelor.vanalyasis.view.house;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.q;
import com.google.a.r;
import com.google.a.s;

import java.lang.reflect.Type;

public class StringJsonAdapter implements k, s<String> {

    @Override
    public Object b(l json, Type typeOfT, j context) {
        return deserializeString(json, typeOfT, context);
    }

    // a null string is written as an empty JSON string
    @Override
    public l a(String src, Type typeOfSrc, r context) {
        return src == null ? new q("") : new q(src);
    }

    /**
     * It is public, so callers can use it directly with the same arguments b receives.
     */
    public String deserializeString(l json, Type typeOfT, j context) {
        return json.m().b();
    }
}
