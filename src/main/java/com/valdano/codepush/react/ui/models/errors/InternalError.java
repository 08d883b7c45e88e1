/*
 * Generic error response with fixed code and text for unexpected failures.
 */
package com.valdano.codepush.react.ui.models.errors;

public class InternalError extends BaseErrorResponse {

  public InternalError() {
    super("INTERNAL_ERROR", "something went wrong");
  }
}
