/*
 * Exposes one permission name string through a nested permission holder class.
 */
package com.talretra.map;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.belvinix.map.interfaces.screens.main.permission.C2D_MESSAGE";
  }
}
