/*
 * Declares no members, so any class can implement it as a marker type.
 */
package com.valdano.lego.core.base.handlers

interface ActionHandler
