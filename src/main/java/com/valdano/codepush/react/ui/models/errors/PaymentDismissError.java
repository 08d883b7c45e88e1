/*
 * Error response sent when the user dismisses a payment request.
 */
package com.valdano.codepush.react.ui.models.errors;

public class PaymentDismissError extends BaseErrorResponse {

  public PaymentDismissError() {
    super("PAYMENT_DISMISS", "Payment request is dismissed");
  }
}
