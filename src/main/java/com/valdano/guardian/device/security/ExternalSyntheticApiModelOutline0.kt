/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.valdano.guardian.device.security

class ExternalSyntheticApiModelOutline0 {
}
