/*
 * Models an app's manifest as parsed from JSON and answers permission queries over its
 * entityPermissions list. getEntityPermission returns the first permission whose entity, read as a
 * regular expression, matches a given entity in full. getEntities and getBridges gather the
 * distinct entity patterns and permission names, in no set order.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

class AppManifest (
    @SerializedName("manifestVersion")
    var manifestVersion: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("appUniqueId")
    var appUniqueId: String,

    @SerializedName("appType")
    var appType: String,

    @SerializedName("appVersionId")
    var appVersionId: String,

    @SerializedName("appVersion")
    var appVersion: String,

    @SerializedName("track")
    var track: Long,

    @SerializedName("scriptDependencies")
    var scriptDependencies: List<ScriptDependency>?,

    @SerializedName("dependencies")
    var dependencies: List<Dependency>?,

    @SerializedName("trackingDetails")
    var trackingDetails: TrackingDetails?,

    @SerializedName("prerequisites")
    var prerequisites: Prerequisites,

    @SerializedName("entryPoints")
    var entryPoints: EntryPoints?,

    @SerializedName("entityPermissions")
    var entityPermissions: List<EntityPermission>?,

    @SerializedName("blacklistedDomains")
    var blacklistedDomains: List<String>?,

    @SerializedName("blacklistedSsoUrls")
    var blacklistedSsoUrls: List<String>,
) {
    fun getEntityPermission(entity: String?): EntityPermission? {
        var result: EntityPermission? = null
        // A null or empty entity returns null without scanning.
        if (!entity.isNullOrEmpty()) {
            entityPermissions?.let {
                for (entityPermission in it) {
                    // The stored entity is compiled as a regex and must match the whole input, so
                    // "a.*" matches "abc" but "b" does not. When several permissions match, list
                    // order decides which one wins.
                    if (Pattern.matches(entityPermission.entity, entity)) {
                        result = entityPermission
                        break
                    }
                }
            }
        }
        return result
    }
    
    fun getEntities(): List<String> {
        val entities: MutableSet<String> = HashSet()
        entityPermissions?.let {
            for (entityPermission in it) {
                entities.add(entityPermission.entity)
            }
        }
        return entities.toMutableList()
    }

    fun getBridges(): List<String> {
        // The HashSet drops duplicate permission names across entities, so the returned list has
        // no defined order.
        val bridges: MutableSet<String> = HashSet()
        entityPermissions?.let {
            for (entityPermission in it) {
                bridges.addAll(entityPermission.permissions)
            }
        }
        return bridges.toMutableList()
    }

}
