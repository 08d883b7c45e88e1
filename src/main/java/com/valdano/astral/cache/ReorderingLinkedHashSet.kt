package com.valdano.astral.cache

import java.util.LinkedHashSet

class ReorderingLinkedHashSet<E : Any> : LinkedHashSet<E>() {

    override val size: Int
        get() = super.size

    // Re-adding an existing element moves it to the end of the iteration order.
    override fun add(element: E): Boolean {
        val alreadyPresent = remove(element)
        super.add(element)
        // Returns true only when the element was new, as the Set contract expects.
        return !alreadyPresent
    }
}
