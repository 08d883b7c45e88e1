/*
 * Declares an empty marker interface with no members to implement.
 */
package com.valdano.appandroid.uil.contracts

interface IUILContract
