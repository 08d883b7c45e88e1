/*
 * Error response sent when an activity returns a cancelled result.
 */
package com.valdano.codepush.react.ui.models.errors;

public class ActivityResultCanceled extends BaseErrorResponse {

  public ActivityResultCanceled() {
    super("RESULT_CANCEL", "activity result calceled");
  }
}
