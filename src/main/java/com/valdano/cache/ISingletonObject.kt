package com.valdano.cache

/**
 * Marks a class whose single instance is kept in [PhonePeCache] under its class name.
 */
interface ISingletonObject
