/*
 * Enumerates four location accuracy levels, from high down to passive.
 */
package com.daltavia.location;

public enum LocationAccuracy {
  high,

  balanced,

  low,

  passive
}
