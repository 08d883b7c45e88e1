/*
 * Declares an empty interface; implementing types gain no members from it.
 */
package com.valdano.astral.load

interface Key {

}
