/*
 * Empty abstract class with no members; only a subclass can be instantiated.
 */
package com.garbeza.linphoneupdated.compatibility;

public abstract class CompatibilityMarkerQ {}
