/*
 * Declares the single method a component implements to inject an AckHurdleFragment's fields.
 */
package com.valdano.hurdleui.view;

public interface AckHurdleFragment_GeneratedInjector {
  void injectAckHurdleFragment(AckHurdleFragment ackHurdleFragment);
}
