package com.branetra.onlybuy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full name of the custom permission, prefixed with the application package.
     */
    public static final String JPUSH_MESSAGE = "com.branetra.onlybuy.permission.JPUSH_MESSAGE";
  }
}
