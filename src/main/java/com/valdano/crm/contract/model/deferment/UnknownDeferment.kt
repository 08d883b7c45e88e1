package com.valdano.crm.contract.model.deferment

class UnknownDeferment : Deferment(DefermentType.UNKNOWN.name)
