/*
 * Implements ILanguageConfig without overriding anything, so every member uses the interface's own
 * default.
 */
package com.valdano.codepush.nirvana

import com.valdano.android.nirvana.v2.contracts.ILanguageConfig
import com.valdano.codepush.contract.CodePushContract

class NirvanaLanguageConfig(
    private val codePushContract: CodePushContract
): ILanguageConfig {

}
