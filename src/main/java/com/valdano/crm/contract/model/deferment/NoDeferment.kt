package com.valdano.crm.contract.model.deferment

/**
 * Shown as soon as it is received.
 */
class NoDeferment : Deferment(DefermentType.NONE.name)
