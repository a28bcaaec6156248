/*
 * Checks how LocaleUtils builds keys, finds locales by country or by language with a fallback to
 * the default locale, and lists supported and common locales without duplicates.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LocaleUtilsTest {

  @Test
  public void keysAndDefaults() {
    assertEquals("de_DE", LocaleUtils.toKey(Locale.GERMANY));
    // a locale without a country keeps the underscore with nothing after it
    assertEquals("de_", LocaleUtils.toKey(Locale.GERMAN));
    assertEquals(LocaleUtils.toKey(Locale.getDefault()), LocaleUtils.getDefaultKey());
    assertEquals(Locale.getDefault().getCountry(), LocaleUtils.getDefaultCountry());
  }

  @Test
  public void findByCountryIgnoresCaseAndFallsBackToDefault() {
    // matching ignores case, so "de" finds a locale whose country is DE
    assertEquals("DE", LocaleUtils.findByCountry("de").getCountry());
    assertEquals(Locale.getDefault(), LocaleUtils.findByCountry("xx"));
  }

  @Test
  public void findByLanguageMatchesLanguageAndCountryOrFallsBackToDefault() {
    assertEquals(Locale.GERMAN, LocaleUtils.findByLanguage("de"));
    // language and country are both matched, ignoring case
    assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUtils.findByLanguage("zh_cn"));
    assertEquals(Locale.getDefault(), LocaleUtils.findByLanguage("xx"));
    // three parts match no locale, so the default is returned
    assertEquals(Locale.getDefault(), LocaleUtils.findByLanguage("de_DE_x"));
  }

  @Test
  public void supportedLocalesHaveOneLocaleEachCountry() {
    Set<String> countries = new HashSet<>();
    for (Locale locale : LocaleUtils.getSupportedLocales()) {
      // Set.add returns false for a country already seen, so each country may occur only once
      assertTrue(countries.add(locale.getCountry()));
    }
    assertTrue(countries.contains("DE"));
    assertTrue(countries.contains("JP"));
  }

  @Test
  public void commonLocalesHoldEachLocaleOnce() {
    List<Locale> common = LocaleUtils.getCommonLocales();
    // a set of the same size shows the list holds no duplicates
    assertEquals(common.size(), new HashSet<>(common).size());
    assertTrue(common.contains(Locale.GERMAN));
    assertTrue(common.contains(Locale.TRADITIONAL_CHINESE));
    assertTrue(common.contains(Locale.getDefault()));
  }
}
