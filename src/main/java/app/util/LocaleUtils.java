/*
 * Looks up locales by country code or by language key, falling back to the default locale captured
 * at startup. LocaleData is built once on first use from locales whose country is an ISO country.
 * It holds that list, a map from upper-cased country to locale, and a fixed set of common locales
 * that includes the default. The filter and matcher classes feed commons-collections find, select
 * and forEach calls.
 */
package app.util;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/** Utility to handle locales. */
public class LocaleUtils {

  /**
   * Languages without a Locale constant, built from language codes for commonLocales.
   */
  static final Locale spanish = new Locale("es");
  static final Locale polish = new Locale("pl");
  static final Locale portuguese = new Locale("pt");
  static final Locale russian = new Locale("ru");

  private static Locale findMatch(List<Locale> source, Predicate<Locale> filter) {
    Locale match = IterableUtils.find(source, filter);
    // The first match in list order wins; no match yields the default locale.
    return (match == null ? LocaleData.defaultLocale : match);
  }

  public static String toKey(Locale locale) {
    // Example: German in Germany gives "de_DE", and a locale with no country gives "de_".
    return locale.getLanguage() + "_" + locale.getCountry();
  }

  public static String getDefaultKey() {
    return toKey(LocaleData.defaultLocale);
  }

  public static String getDefaultCountry() {
    return LocaleData.defaultLocale.getCountry();
  }

  public static Locale findByCountry(String countryCode) {
    // Scans available locales in platform order and returns the first with that country.
    return findMatch(LocaleData.isoLocales, new CountryFilter(countryCode));
  }

  public static Locale findByLanguage(String language) {
    // "pt_br" becomes pt / BR; both language and country must be equal, so "de" matches only a
    // locale with no country.
    return findMatch(LocaleData.commonLocales, new LocaleMatcher(parseLocale(language)));
  }

  public static List<Locale> getSupportedLocales() {
    // One locale per country, ordered by country key; a new list is built on each call.
    return new ArrayList<>(LocaleData.countryMap.values());
  }

  public static List<Locale> getCommonLocales() {
    // Returns the shared list itself, not a copy.
    return LocaleData.commonLocales;
  }

  private static Locale parseLocale(String text) {
    String[] parts = text.split("_");
    if (parts.length == 1) return new Locale(parts[0]);
    if (parts.length == 2) return new Locale(parts[0], StringUtils.upperCase(parts[1]));
    // A key with more than two parts falls back to the default locale.
    return LocaleData.defaultLocale;
  }

  private static class LocaleData {

    /**
     * Captured at class initialisation; later changes to the default locale are not seen.
     */
    private static final Locale defaultLocale = Locale.getDefault();

    private static final List<Locale> isoLocales;

    private static final SortedMap<String, Locale> countryMap;

    private static final List<Locale> commonLocales;

    static {
      Set<String> countries = new TreeSet<>(Arrays.asList(Locale.getISOCountries()));
      List<Locale> locales = Arrays.asList(Locale.getAvailableLocales());
      isoLocales = new ArrayList<>(CollectionUtils.select(locales, new CountrySetFilter(countries)));
      countryMap = new TreeMap<>();
      IterableUtils.forEach(isoLocales, new CountryMapper());
      // The HashSet drops duplicates, for example when the default is one of the listed locales,
      // and leaves the order undefined.
      commonLocales = new ArrayList<>(
          new HashSet<>(Arrays.asList(Locale.GERMAN, Locale.ENGLISH, spanish, Locale.FRENCH,
              Locale.ITALIAN, polish, portuguese, russian, Locale.SIMPLIFIED_CHINESE,
              Locale.TRADITIONAL_CHINESE, defaultLocale)));
    }

    private static class CountryMapper implements Closure<Locale> {

      @Override
      public void execute(Locale locale) {
        String country = locale.getCountry();
        // When several locales share a country, the last one put wins.
        countryMap.put(StringUtils.upperCase(country), locale);
      }
    }
  }

  private static class CountryFilter implements Predicate<Locale> {

    private final String countryCode;

    private CountryFilter(String countryCode) {
      this.countryCode = StringUtils.upperCase(countryCode);
    }

    @Override
    public boolean evaluate(Locale in) {
      return countryCode.equals(in.getCountry());
    }
  }

  private static class CountrySetFilter implements Predicate<Locale> {
    private final Set<String> countryCodes;

    private CountrySetFilter(Set<String> countryCodes) {
      this.countryCodes = countryCodes;
    }

    @Override
    public boolean evaluate(Locale in) {
      return countryCodes.contains(in.getCountry());
    }
  }

  private static class LocaleMatcher implements Predicate<Locale> {
    private final Locale target;

    private LocaleMatcher(Locale target) {
      this.target = target;
    }

    @Override
    public boolean evaluate(Locale in) {
      // Matches only when both language and country are equal.
      return in.getLanguage().equals(target.getLanguage()) && in.getCountry().equals(target.getCountry());
    }
  }
}
