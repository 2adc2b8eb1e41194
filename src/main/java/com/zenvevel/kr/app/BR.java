/*
 * Integer ids for bindable property names; the mapper's InnerBrLookup turns these same numbers
 * back into the same names.
 */
package com.zenvevel.kr.app;

public class BR {
  public static final int _all = 0;

  public static final int colorlens = 1;

  public static final int gDIA = 2;

  public static final int lensviewmodel = 3;

  public static final int lipsviewmodel = 4;

  public static final int period = 5;

  public static final int texture = 6;

  public static final int type = 7;
}
