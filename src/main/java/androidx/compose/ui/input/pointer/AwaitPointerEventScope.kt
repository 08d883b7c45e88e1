package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * [Density] scope that exposes [ViewConfiguration] for use in gesture processing and the
 * current [PointerEvent] corresponding to the pointer input event that is resuming the block.
 */
interface AwaitPointerEventScope : Density {

    /**
     * The current [ViewConfiguration] the Compose hierarchy is being presented in.
     */
    val viewConfiguration: ViewConfiguration

    /**
     * The extended touch padding of the area receiving pointer input.
     */
    val extendedTouchPadding: Size

    /**
     * The current pointer event in response to the pointer input that is resuming the function
     * this scope is handling input for.
     */
    val currentEvent: PointerEvent

    /**
     * The size of the layout in pixels.
     */
    val size: IntSize

    /**
     * Suspends until the next pointer event for [pass] arrives and returns it.
     */
    suspend fun awaitPointerEvent(
        pass: PointerEventPass = PointerEventPass.Main
    ): PointerEvent

    /**
     * Runs [block] with a time limit of [timeMillis].
     *
     * [block] will be passed a [AwaitPointerEventScope].
     *
     * @param timeMillis The time in milliseconds that [block] must finish to not be cancelled
     * @param block The block to try to run while `timeMillis` has not elapsed.
     */
    suspend fun <T> withTimeout(
        timeMillis: Long,
        block: suspend AwaitPointerEventScope.() -> T
    ): T?
}
