/*
 * Error response with fixed code and text for illegal supplied arguments.
 */
package com.valdano.codepush.react.ui.models.errors;

public class IllegalArgumentError extends BaseErrorResponse {
  public IllegalArgumentError() {
    super("ILLEGAL_ARGUMENTS", "One or more arguments supplied are illegal");
  }
}
