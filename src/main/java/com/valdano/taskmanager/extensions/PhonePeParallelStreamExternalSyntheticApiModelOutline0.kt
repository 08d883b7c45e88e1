/*
 * Declares an empty internal class with no members.
 */
package com.valdano.taskmanager.extensions

internal class PhonePeParallelStreamExternalSyntheticApiModelOutline0
