/*
 * Fixed integer ids, one for each bindable property name, with _all set to zero.
 */
package obsavex;

public class BR {
  public static final int _all = 0;

  public static final int data = 5;

  public static final int error = 10;

  public static final int hint = 15;

  public static final int metaValue = 25;

  public static final int vm = 37;
}
