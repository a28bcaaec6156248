// Stand-in for outside code: a conversion of one item.
package d.a.a.a;

public interface m<I, O> {

  O a(I item);
}
