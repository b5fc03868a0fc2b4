package com.mibelor.vphone.main;

/**
 * Binding-variable ids of the app module, as the data-binding compiler would number them: the
 * names listed in DataBinderMapperImpl's BR table, then the variables the screens set that the
 * table lacked (type, actionHandler, clickHandler).
 */
public class BR {
  public static final int _all = 0;
  public static final int button = 1;
  public static final int clickListener = 2;
  public static final int data = 3;
  public static final int description = 4;
  public static final int dialog = 5;
  public static final int dnsServer = 6;
  public static final int drawable = 7;
  public static final int edit = 8;
  public static final int enableCustom = 9;
  public static final int holder = 10;
  public static final int imageLink = 11;
  public static final int infoBean = 12;
  public static final int name = 13;
  public static final int neverNotify = 14;
  public static final int notificationEnabled = 15;
  public static final int progress = 16;
  public static final int qqGroup = 17;
  public static final int rom = 18;
  public static final int stage = 19;
  public static final int viewModel = 20;
  public static final int type = 21;
  public static final int actionHandler = 22;
  public static final int clickHandler = 23;
}
