/*
 * Wraps building an Intent for an action string in one static call.
 */
package app.util;

import android.content.Intent;

/** Creates an intent. */
public class IntentFactory {

  public static Intent forAction(String action) {
    return new Intent(action);
  }
}
