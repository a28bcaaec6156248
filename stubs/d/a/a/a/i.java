// Stand-in for outside code: a test on one item.
package d.a.a.a;

public interface i<T> {

  boolean a(T item);
}
