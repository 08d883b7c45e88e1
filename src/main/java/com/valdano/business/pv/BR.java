package com.valdano.business.pv;

/**
 * Field values are compared in setVariable; popupData routes a value to setPopupData, vm to setVm.
 */
public class BR {
  public static final int _all = 0;

  public static final int popupData = 27;
  public static final int vm = 37;
}
