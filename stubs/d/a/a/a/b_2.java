// Stand-in for outside code: collection helpers, handing on to commons-collections4.
package d.a.a.a;

import org.apache.commons.collections4.CollectionUtils;

import java.util.Collection;

public class b_2 {

  /** The converted items. */
  public static <I, O> Collection<O> a(Collection<I> items, m<? super I, ? extends O> func) {
    return CollectionUtils.collect(items, func::a);
  }

  /** The items that pass the test. */
  public static <T> Collection<T> a(Collection<T> items, i<? super T> test) {
    return CollectionUtils.select(items, test::a);
  }
}
