/*
 * Declares the one method a component implements to inject an OutgoingCallReceiver.
 */
package com.daltavia.call.receiver;

public interface OutgoingCallReceiver_GeneratedInjector {
  void injectOutgoingCallReceiver(OutgoingCallReceiver outgoingCallReceiver);
}
