/*
 * Checks the EnumUtils helpers on a three-constant enum: predicates built from a chosen set of
 * constants, lookups by index or condition that fall back to a default, and conversion between
 * constants and their ordinal strings.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.collections4.Predicate;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class EnumUtilsTest {

  enum Shade { RED, GREEN, BLUE }

  private static <T> HashSet<T> setOf(T... items) {
    return new HashSet<>(Arrays.asList(items));
  }

  @Test
  public void collectOptionalMatchesChosenOrPassesAllWhenEveryConstantIsChosen() {
    Predicate<String> chosen = EnumUtils.<Shade, String>collectOptional(
        Shade.class, setOf(Shade.RED, Shade.BLUE), shade -> name -> name.equals(shade.name()));
    assertTrue(chosen.evaluate("RED"));
    assertTrue(chosen.evaluate("BLUE"));
    assertFalse(chosen.evaluate("GREEN"));

    Predicate<String> all = EnumUtils.<Shade, String>collectOptional(
        Shade.class, EnumUtils.enumSetOf(Shade.class), shade -> name -> false);
    assertTrue(all.evaluate("anything"));
  }

  @Test
  public void valueAtAndFindFirstFallBackToTheirDefault() {
    assertEquals(Shade.GREEN, EnumUtils.valueAt(Shade.class, 1, Shade.RED));
    // -1 and 3 both lie outside ordinals 0..2, so each gives the default
    assertEquals(Shade.RED, EnumUtils.valueAt(Shade.class, -1, Shade.RED));
    assertEquals(Shade.RED, EnumUtils.valueAt(Shade.class, 3, Shade.RED));
    assertEquals(Shade.BLUE, EnumUtils.findFirst(Shade.class, shade -> shade == Shade.BLUE, Shade.RED));
    assertEquals(Shade.GREEN, EnumUtils.findFirst(Shade.class, shade -> false, Shade.GREEN));
  }

  @Test
  public void ordinalsToStringsAndBack() {
    assertEquals(setOf("0", "1", "2"), EnumUtils.allOrdinals(Shade.class));
    assertEquals(setOf("0", "2"), EnumUtils.toOrdinalStrings(setOf(Shade.RED, Shade.BLUE)));
    assertEquals(setOf(Shade.BLUE, Shade.GREEN),
        EnumUtils.parseOrdinals(Shade.class, setOf("2", "x", "7"), Shade.GREEN));
    assertEquals(setOf(Shade.values()),
        EnumUtils.parseOrdinals(Shade.class, Collections.emptySet(), Shade.GREEN));
    assertEquals(setOf(Shade.values()), EnumUtils.enumSetOf(Shade.class));
  }
}
