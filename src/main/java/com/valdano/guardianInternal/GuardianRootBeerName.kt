/*
 * Supplies the fixed name "GuardianRootBeer" whenever this function object is invoked.
 */
package com.valdano.guardianInternal

internal object GuardianRootBeerName : () -> String {
    override fun invoke(): String  = "GuardianRootBeer"
}
