/*
 * Error response with fixed code and text for a failed location update.
 */
package com.valdano.codepush.react.ui.models.errors;

public class LocationUpdateFailure extends BaseErrorResponse {

  public LocationUpdateFailure() {
    super("failedToUpdateLocation", "location update failed");
  }
}
