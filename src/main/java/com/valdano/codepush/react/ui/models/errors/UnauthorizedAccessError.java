/*
 * Error response with fixed code and text for unauthorized access.
 */
package com.valdano.codepush.react.ui.models.errors;

public class UnauthorizedAccessError extends BaseErrorResponse {
  public UnauthorizedAccessError() {
    super("INVALID_ACCESS", "Unauthorized access");
  }
}
