/*
 * Error response sent when the user cancels the file selector activity.
 */
package com.valdano.codepush.react.ui.models.errors;

public class UserCanceledActivityError extends BaseErrorResponse {

  public UserCanceledActivityError() {
    super("USER_CANCLELED_FILE_PICKER_ACTIVITY", "user canceled file selector activity");
  }
}
