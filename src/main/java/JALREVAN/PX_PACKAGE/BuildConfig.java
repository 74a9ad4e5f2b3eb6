package JALREVAN.PX_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "JALREVAN.PX_PACKAGE";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paidPortrait";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: paid
  public static final String FLAVOR_model = "paid";
  // Fields from product flavor: portrait
  public static final String FLAVOR_orientation = "portrait";
}
