/*
 * Error response with fixed code and text for a user declining.
 */
package com.valdano.codepush.react.ui.models.errors;

public class UserDeclined extends BaseErrorResponse {

  public UserDeclined() {
    super("USER_DENIED", "User declined");
  }
}
