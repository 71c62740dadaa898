/*
 * Static helper that returns a new, empty android.app.Person.Builder on each call.
 */
package com.garbeza.linphoneupdated.compatibility;

import android.app.Person;

public abstract class PersonBuilderCompat {
    public static Person.Builder newPersonBuilder() {
        return new Person.Builder();
    }
}
