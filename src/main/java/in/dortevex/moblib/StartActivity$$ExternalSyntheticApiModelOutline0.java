/*
 * Declares an empty final class with no fields or methods.
 */
package in.dortevex.moblib;

public final class StartActivity$$ExternalSyntheticApiModelOutline0 {}
