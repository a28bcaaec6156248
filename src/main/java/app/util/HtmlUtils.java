/*
 * Converts HTML to styled text with the API that suits the running Android version. It also
 * splits, joins and normalises space-separated word sets, and builds a font markup snippet.
 */
package app.util;

import android.annotation.TargetApi;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Utils for html. */
public class HtmlUtils {

  public static Spanned fromHtml(String input) {
    // API 24 and later uses the flagged call in legacy mode; older versions use the
    // single-argument form.
    return SdkUtils.isNougatOrLater() ? fromHtmlWithFlags(input) : fromHtmlLegacy(input);
  }

  @TargetApi(24)
  private static Spanned fromHtmlWithFlags(String input) {
    return Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY);
  }

  @SuppressWarnings("deprecation")
  private static Spanned fromHtmlLegacy(String input) {
    return android.text.Html.fromHtml(input);
  }

  public static Set<String> splitWords(String text) {
    // Null or empty input gives an empty set; " a  b  a" gives {"a", "b"}.
    return StringUtils.isEmpty(text) ? new HashSet<>() : new HashSet<>(Arrays.asList(normalizeSpaces(text).split(" ")));
  }

  public static String joinSpaced(Set<String> segs) {
    // The words appear in the set's iteration order.
    return segs == null ? "" : normalizeSpaces(TextUtils.join(" ", segs.toArray()));
  }

  public static String normalizeSpaces(String in) {
    // Only runs of spaces are collapsed; trim also strips other leading or trailing whitespace.
    return StringUtils.isEmpty(in) ? "" : in.trim().replaceAll(" +", " ");
  }

  public static String buildFontTag(
      String text, int color, boolean isSmall) {
    String tag = isSmall ? "small" : "strong";
    // The color goes in as a decimal int and the text as given, so isSmall false wraps it in
    // strong.
    return "<font color='" + color + "'><" + tag + ">" + text + "</" + tag + "></font>";
  }
}
