/*
 * Checks that IntentFactory gives an intent carrying the requested action. It also checks that
 * ResourceReader returns a raw resource's text, or empty text for an undefined id.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

  @Test
  public void intentForAction() {
    assertEquals("app.ACTION", IntentFactory.forAction("app.ACTION").getAction());
  }

  @Test
  public void readRawResourceGivesItsTextOrEmpty() {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    // a raw resource of the platform package, found by name, so the test needs no resource of its
    // own
    int id = resources.getIdentifier("loaderror", "raw", "android");
    assertNotEquals(0, id);
    assertTrue(ResourceReader.readRawResource(resources, id).contains("<html"));
    assertEquals("", ResourceReader.readRawResource(resources, 0x7f0fffff));
  }
}
