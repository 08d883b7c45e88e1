/*
 * Error response reporting that navigation could not launch an invalid path.
 */
package com.valdano.codepush.react.ui.models.errors;

public class NavigatorError extends BaseErrorResponse {

  public NavigatorError() {
    super("CANNOT_LAUNCH", "INVALID_NAVIGATION_PATH");
  }
}
