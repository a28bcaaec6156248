// Stand-in for outside code: an action on one item.
package d.a.a.a;

public interface a_2<T> {

  void a(T item);
}
