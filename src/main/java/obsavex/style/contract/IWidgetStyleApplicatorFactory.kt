/*
 * Contract for looking up a style applicator by component type name.
 */
package obsavex.style.contract

interface IWidgetStyleApplicatorFactory {
    fun get(componentType: String): obsavex.style.applicator.BaseWidgetStyleApplicator<*,*>
}
