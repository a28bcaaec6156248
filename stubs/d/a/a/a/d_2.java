// Stand-in for outside code: list helpers, handing on to commons-collections4.
package d.a.a.a;

import org.apache.commons.collections4.IterableUtils;

import java.util.List;

public class d_2 {

  /** The first item that passes the test, or null. */
  public static <T> T a(List<T> items, i<? super T> test) {
    return IterableUtils.find(items, test::a);
  }

  /** Runs the action on every item. */
  public static <T> void a(List<T> items, a_2<? super T> action) {
    IterableUtils.forEach(items, action::a);
  }
}
