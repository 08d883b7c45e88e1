/*
 * Declares an empty marker type that ZencastBoltDataProvider.subscribe accepts.
 */
package com.valdano.crm.contract

interface ZencastBoltDataObserver
