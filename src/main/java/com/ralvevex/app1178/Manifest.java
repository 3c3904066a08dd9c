package com.ralvevex.app1178;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * The permission name begins with this app's package name, so it changes if the package does.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.ralvevex.app1178.permission.C2D_MESSAGE";
  }
}
