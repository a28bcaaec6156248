/*
 * Checks that HtmlUtils turns markup into styled text, splits, joins and normalizes
 * whitespace-separated words with null and empty input giving empty results, and builds font tags.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

  @Test
  public void fromHtmlGivesStyledTextWithoutTags() {
    Spanned text = HtmlUtils.fromHtml("<b>Hello</b> graph");
    assertEquals("Hello graph", text.toString());
    StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
    assertEquals(1, spans.length);
    assertEquals(Typeface.BOLD, spans[0].getStyle());
    // once the tags are removed, the bold span covers "Hello", characters 0 to 5
    assertEquals(5, text.getSpanEnd(spans[0]));
  }

  @Test
  public void wordsAndSpaces() {
    // runs of spaces separate words, and the repeated "a" collapses into the set
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), HtmlUtils.splitWords("  a   b a "));
    assertTrue(HtmlUtils.splitWords("").isEmpty());
    assertTrue(HtmlUtils.splitWords(null).isEmpty());
    // words are trimmed when joined
    assertEquals("a", HtmlUtils.joinSpaced(new HashSet<>(Arrays.asList(" a "))));
    assertEquals("", HtmlUtils.joinSpaced(null));
    assertEquals("a b\tc", HtmlUtils.normalizeSpaces("  a   b\tc "));
    assertEquals("", HtmlUtils.normalizeSpaces(null));
  }

  @Test
  public void buildFontTag() {
    // the color is written as its signed decimal int, and the flag chooses small over strong
    assertEquals("<font color='-65536'><small>x</small></font>", HtmlUtils.buildFontTag("x", -65536, true));
    assertEquals("<font color='255'><strong>y</strong></font>", HtmlUtils.buildFontTag("y", 255, false));
  }
}
