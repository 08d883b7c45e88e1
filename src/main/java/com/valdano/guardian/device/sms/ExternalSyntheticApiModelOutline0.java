package com.valdano.guardian.device.sms;

/**
 * Declares no members and, being final, cannot be subclassed.
 */
public final class ExternalSyntheticApiModelOutline0 {}
