/*
 * Reads a raw resource into a String and returns an empty string on any failure.
 */
package app.util;

import android.content.res.Resources;

import java.io.InputStream;

/** Reads a raw resource. */
public class ResourceReader {

  public static String readRawResource(Resources resources, int id) {
    try (InputStream is = resources.openRawResource(id)) {
      int size = is.available();
      byte[] buffer = new byte[size];
      // Returns "" unless one read fills the available() byte count; the bytes are decoded with
      // the platform charset.
      return is.read(buffer) == size ? new String(buffer) : "";
    } catch (Exception e) {
      return "";
    }
  }
}
