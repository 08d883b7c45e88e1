/*
 * Error response sent when the user declines to share location information.
 */
package com.valdano.codepush.react.ui.models.errors;

public class UserDeclinedLocationPermission extends BaseErrorResponse {

  public UserDeclinedLocationPermission() {
    super("USER_DECLINED_LOCATION_GRANT", "user declined to share location info");
  }
}
