/*
 * Wraps any non-null object as a Key whose equality and hash come entirely from the wrapped
 * object, so two keys match exactly when their objects are equal.
 */
package com.valdano.astral.signature

import com.valdano.astral.load.Key
import com.valdano.astral.util.Preconditions

class ObjectKey(obj: Any) : Key {
    private val obj: Any = Preconditions.checkNotNull(obj)

    override fun toString(): String {
        return "ObjectKey{" + "object=" + obj + '}'
    }

    override fun equals(o: Any?): Boolean {
        return if (o is ObjectKey) {
            obj == o.obj
        } else false
    }

    override fun hashCode(): Int {
        return obj.hashCode()
    }

}
