/*
 * Lets callers register a ZencastBoltDataObserver through one subscribe method.
 */
package com.valdano.crm.contract

interface ZencastBoltDataProvider {
  fun subscribe(zencastBoltDataObserver: ZencastBoltDataObserver)
}
