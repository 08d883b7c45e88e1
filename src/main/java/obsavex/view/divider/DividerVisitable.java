/*
 * Base type for a divider that can add itself to a layout.
 */
package obsavex.view.divider;

public abstract class DividerVisitable {
    protected abstract void attachDivider();
}
