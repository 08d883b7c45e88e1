/*
 * Error response reporting that the requested activity could not be found.
 */
package com.valdano.codepush.react.ui.models.errors;

public class ActivityDoesNotExistError extends BaseErrorResponse {

  public ActivityDoesNotExistError() {
    super("ACTIVITY_NOT_FOUND", "ACTIVITY_NOT_FOUND");
  }
}
