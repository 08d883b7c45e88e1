/*
 * Caches the auth and refresh tokens in static fields and fills them from StorageUtil on demand.
 * resetAuth clears the cache, so the next read goes back to storage.
 */
package com.valdano.ncore.network.service.security;

import android.content.Context;

public class AuthManager {

  private static String authToken;
  private static String authRefreshToken;

  public static String loadAuth(Context context) {
    if (StorageUtil.getToken(context) != null) {
      authToken = StorageUtil.getToken(context).getAuthToken();
      authRefreshToken = StorageUtil.getToken(context).getRefreshToken();
    }

    return authToken;
  }

  public static String getAuthToken(Context context) {
    // A null stored token leaves the cache null, so every call repeats the storage read.
    if (authToken == null) authToken = StorageUtil.getToken(context).getAuthToken();
    return authToken;
  }

  public static String getRefreshToken(Context context) {
    if (authRefreshToken == null) authRefreshToken = StorageUtil.getToken(context).getRefreshToken();
    return authRefreshToken;
  }

  public static void resetAuth() {
    authToken = null;
    authRefreshToken = null;
  }
}
