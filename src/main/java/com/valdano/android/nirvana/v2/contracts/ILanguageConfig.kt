/*
 * Declares an empty interface that has no members to implement.
 */
package com.valdano.android.nirvana.v2.contracts

interface ILanguageConfig {

}
