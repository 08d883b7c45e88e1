/*
 * Declares the single method a component implements to inject an OtpHurdleFragment's fields.
 */
package com.valdano.hurdleui.view;

public interface OtpHurdleFragment_GeneratedInjector {
  void injectOtpHurdleFragment(OtpHurdleFragment otpHurdleFragment);
}
