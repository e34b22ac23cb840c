package com.gardetia.pukou;

public final class Manifest {
  public static final class permission {
    /**
     * A custom permission name built on the com.gardetia.pukou package prefix.
     */
    public static final String JPUSH_MESSAGE = "com.gardetia.pukou.permission.JPUSH_MESSAGE";
  }
}
