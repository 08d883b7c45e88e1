/*
 * Holds int ids for three bindable names. The same numbers and names are repeated in
 * DataBinderMapperImpl's InnerBrLookup, so a change here needs a matching change there.
 */
package com.valdano.base.section;

public class BR {
  public static final int _all = 0;

  public static final int data = 5;

  public static final int popupData = 27;
}
