/*
 * Error payload whose two fields Gson writes as error_code and description; each subclass fixes
 * both strings.
 */
package com.valdano.codepush.react.ui.models.errors;

import com.google.gson.annotations.SerializedName;

public class BaseErrorResponse {

  @SerializedName("error_code")
  private String errorCode;

  @SerializedName("description")
  private String description;

  /**
   * The reason argument becomes the error_code field.
   */
  public BaseErrorResponse(String reason, String description) {
    this.errorCode = reason;
    this.description = description;
  }
}
