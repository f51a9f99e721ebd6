/*
 * Integer ids for binding variables, in the same 0–2 numbering as the id-to-name table in
 * DataBinderMapperImpl.
 */
package com.fentador.qcdzhapp;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int pdfBean = 2;
}
