/*
 * Permission name constants: three share one package prefix, and RECEIVE_MSG uses the project's
 * own package.
 */
package com.norvobex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alnotia.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.alnotia.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.alnotia.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "com.norvobex.permission.RECEIVE_MSG";
  }
}
