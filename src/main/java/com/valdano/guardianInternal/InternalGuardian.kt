package com.valdano.guardianInternal

import com.google.gson.JsonObject

/**
 * The guard's own Guardian (nothing in the tree holds it), written from its one caller,
 * GuardianContextBuilder: the members that it reads, nothing else. Nothing makes one.
 */
class InternalGuardian(val gid: String, val eveC: String, val config: JsonObject?)
