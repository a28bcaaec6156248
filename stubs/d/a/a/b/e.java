// Stand-in for outside code: string helpers, handing on to commons-lang3.
package d.a.a.b;

import org.apache.commons.lang3.StringUtils;

public class e {

  /** True when null or empty. */
  public static boolean a(CharSequence text) {
    return StringUtils.isEmpty(text);
  }

  /** True when not empty. */
  public static boolean c(CharSequence text) {
    return StringUtils.isNotEmpty(text);
  }

  /** The string in upper case; null stays null. */
  public static String a(String text) {
    return StringUtils.upperCase(text);
  }
}
