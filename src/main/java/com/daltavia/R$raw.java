/*
 * Holds the IDs of two raw resources, which are opened as streams or URIs rather than parsed as
 * XML.
 */
package com.daltavia;

public final class R$raw {
  public static int notification_default = 2131820546;

  public static int notification_priority = 2131820547;
}
