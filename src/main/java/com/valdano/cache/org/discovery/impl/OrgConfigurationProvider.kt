/*
 * A configuration provider type with no members, constructed by the discovery module for
 * injection.
 */
package com.valdano.cache.org.discovery.impl

class OrgConfigurationProvider {

}
