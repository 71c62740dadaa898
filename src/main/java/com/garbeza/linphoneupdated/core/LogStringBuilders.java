/*
 * Passes the parts array to the logger first, then returns a new StringBuilder holding the initial
 * text.
 */
package com.garbeza.linphoneupdated.core;

import org.linphone.core.tools.Log;

public abstract class LogStringBuilders {
    public static StringBuilder logAndCreateBuilder(Object[] parts, String initial) {
        Log.i(parts);
        return new StringBuilder(initial);
    }
}
