/*
 * Error response with fixed code and text for a user skipping.
 */
package com.valdano.codepush.react.ui.models.errors;

public class UserSkipped extends BaseErrorResponse {

  public UserSkipped() {
    super("USER_SKIPPED", "User skipped");
  }
}
