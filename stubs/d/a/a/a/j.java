// Stand-in for outside code: tests built from other tests, handing on to commons-collections4.
package d.a.a.a;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class j {

  /** A test that every item passes. */
  public static <T> i<T> a() {
    return PredicateUtils.<T>truePredicate()::evaluate;
  }

  /** A test that an item passes when any of the given ones does. */
  public static <T> i<T> b(Collection<? extends i<? super T>> tests) {
    List<Predicate<T>> predicates = new ArrayList<>();
    for (i<? super T> test : tests) {
      predicates.add(test::a);
    }
    return PredicateUtils.anyPredicate(predicates)::evaluate;
  }
}
