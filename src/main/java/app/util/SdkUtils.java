package app.util;

import android.os.Build;

/** Utils for the running SDK version. */
public class SdkUtils {

  public static boolean isNougatOrLater() {
    // VERSION_CODES.N is API level 24: true on 24 and later
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
