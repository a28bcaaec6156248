// Stand-in for outside code: view helpers.
package b.g.l;

import android.view.View;

public class s {

  /** Asks the view to redraw on the next animation frame. */
  public static void A(View view) {
    view.postInvalidateOnAnimation();
  }
}
