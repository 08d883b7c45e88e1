package com.valdano.crm.contract.model

/**
 * A placement state that queries can filter on; each placement kind has its own enum of states.
 */
interface MessageState
