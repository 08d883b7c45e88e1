package com.valdano.guardian.sdk.data;

/**
 * The guard's certificate-transparency result that ResultCache keeps. ResultCache, its only holder
 * in the build, calls no member of it.
 */
public class CTResult {
}
