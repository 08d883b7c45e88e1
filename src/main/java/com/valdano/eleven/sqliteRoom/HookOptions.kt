/*
 * Holds optional SQL that OpenHelper's hook runs in preKey and postKey; null skips that step.
 */
package com.valdano.eleven.sqliteRoom

class HookOptions(val preKeySql: String?, val postKeySql: String?)
