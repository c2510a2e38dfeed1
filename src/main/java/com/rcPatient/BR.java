package com.rcPatient;

/**
 * The ids of the observable properties that the app's models notify by name; the data-binding
 * tool would generate this class. Ids that the code notifies by number keep those numbers.
 */
public class BR {
  public static final int _all = 0;
  public static final int advisory = 3;
  public static final int article = 5;
  public static final int appointment = 4;
  public static final int checkedAcknowledment = 11;
  public static final int deliveryAddress = 16;
  public static final int listener = 36;
  public static final int promoCodeObservable = 49;
  public static final int sessionDetail = 57;
  public static final int showConsultationDetails = 60;
  public static final int user = 73;
  public static final int userCardNumber = 74;
  public static final int userWallet = 75;
  public static final int viewModel = 76;
  public static final int VM = 201;
  public static final int click = 202;
  public static final int selectedTab = 203;
  public static final int profileData = 204;
  public static final int video = 78;
  public static final int viewmodel = 77;
  public static final int visitPrice = 205;
}
