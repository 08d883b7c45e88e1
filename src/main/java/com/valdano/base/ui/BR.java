/*
 * Integer ids for the bindable properties vm, subTitle and title, used by data binding to refer to
 * those properties.
 */
package com.valdano.base.ui;

public class BR {
  public static final int vm = 37;

  public static final int subTitle = 31;

  public static final int title = 33;
}
