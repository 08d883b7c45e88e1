/*
 * Error response with fixed code and text for an unsupported mime type.
 */
package com.valdano.codepush.react.ui.models.errors;

public class MimeTypeNotSupported extends BaseErrorResponse {

  public MimeTypeNotSupported() {
    super("MIME_TYPE_IS_NOT_SUPPORTED", "mime type not supported");
  }
}
