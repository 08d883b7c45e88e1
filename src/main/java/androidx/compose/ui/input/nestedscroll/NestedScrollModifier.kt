package androidx.compose.ui.input.nestedscroll

import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [NestedScrollModifierLocal] to interact with nested scrolling system.
 *
 * @param connection [NestedScrollConnection] used to configure nested scroll
 * @param dispatcher optional [NestedScrollDispatcher] to control offscreen scrollable events
 * dispatching manually
 */
@Stable
fun Modifier.nestedScroll(
    connection: NestedScrollConnection,
    dispatcher: NestedScrollDispatcher? = null
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "nestedScroll"
        properties["connection"] = connection
        properties["dispatcher"] = dispatcher
    },
    factory = {
        val nestedScrollScope: CoroutineScope = rememberCoroutineScope()

        val resolvedDispatcher = dispatcher ?: remember { NestedScrollDispatcher() }
        remember(connection, resolvedDispatcher, nestedScrollScope) {
            // Keyed on the scope too, so a new scope or dispatcher re-points the origin scope and
            // rebuilds the local instead of keeping a stale one.
            resolvedDispatcher.originNestedScrollScope = nestedScrollScope
            NestedScrollModifierLocal(resolvedDispatcher, connection)
        }
    }
)
