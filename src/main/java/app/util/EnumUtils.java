/*
 * Static helpers that convert between enum constants, their ordinals and decimal ordinal strings,
 * and build predicates over an enum's constant set. Every helper reads the constants through the
 * Class object. parseOrdinals reverses toOrdinalStrings, mapping strings that fail to parse, or
 * that name a missing ordinal, to a default value.
 */
package app.util;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.collections4.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Utils for working with Enums. */
public class EnumUtils {

  public static <T extends Enum, U> Predicate<U> collectOptional(
      Class<T> enumClass, Collection<T> items, Transformer<T, Predicate<U>> func) {
    // Only sizes are compared: with at least as many items as constants, an always-true predicate
    // is returned. Otherwise func's predicates are OR-ed, and no items yields an always-false
    // predicate.
    return items.size() >= enumSetOf(enumClass).size()
        ? PredicateUtils.truePredicate()
        : PredicateUtils.anyPredicate(CollectionUtils.collect(items, func));
  }

  public static <T extends Enum> T valueAt(Class<T> enumClass, int ordinal, T defValue) {
    Enum[] values = enumClass.getEnumConstants();
    // Example: for an enum with 3 constants, ordinal 3 or -1 returns defValue.
    return ordinal < 0 || ordinal >= values.length ? defValue : (T) values[ordinal];
  }

  public static <T extends Enum> T findFirst(Class<T> enumClass, Predicate<T> predicate, T defVal) {
    // enumSetOf returns a HashSet, so "first" follows hash order, not declaration order.
    List<T> res = new ArrayList<>(CollectionUtils.select(enumSetOf(enumClass), predicate));
    return res.isEmpty() ? defVal : res.get(0);
  }

  public static <T extends Enum> Set<String> allOrdinals(Class<T> clazz) {
    return new HashSet<>(CollectionUtils.collect(enumSetOf(clazz), new OrdinalToString<T>()));
  }

  public static <T extends Enum> Set<T> parseOrdinals(
      Class<T> clazz, Set<String> vals, T defaultVal) {
    // Every string maps to some value, so the result is empty only when vals is empty, and then
    // all constants are returned.
    Set<T> res = new HashSet<>(
        CollectionUtils.collect(vals, new StringToEnum<>(clazz, defaultVal)));
    return res.isEmpty() ? enumSetOf(clazz) : res;
  }

  public static <T extends Enum> Set<String> toOrdinalStrings(Set<T> in) {
    return new HashSet<>(CollectionUtils.collect(in, new OrdinalToString<T>()));
  }

  public static <T extends Enum> Set<T> enumSetOf(Class<T> clazz) {
    // A new mutable set is built on each call.
    return new HashSet<>(Arrays.asList(clazz.getEnumConstants()));
  }

  private static class StringToEnum<T extends Enum> implements Transformer<String, T> {

    private final Class<T> clazz;
    private final T defaultVal;

    private StringToEnum(Class<T> clazz, T defaultVal) {
      this.clazz = clazz;
      this.defaultVal = defaultVal;
    }

    @Override
    public T transform(String in) {
      try {
        // The catch also turns null or non-numeric input into defaultVal.
        return valueAt(clazz, Integer.parseInt(in), defaultVal);
      } catch (Exception e) {
        return defaultVal;
      }
    }
  }

  private static class OrdinalToString<T extends Enum> implements Transformer<T, String> {

    @Override
    public String transform(T in) {
      return Integer.toString(in.ordinal());
    }
  }
}
