/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.valdano.crm.api.drop

interface DropEventsApi {
}
