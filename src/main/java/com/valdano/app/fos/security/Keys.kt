/*
 * Declares string-returning functions whose bodies are native JNI code; @JvmStatic also exposes
 * each one as a static method on Keys.
 */
package com.valdano.app.fos.security

class Keys {
  companion object {

    @JvmStatic
    external fun fosDorteVexStageKey(): String

    @JvmStatic external fun fosDorteVexProdKey(): String

    @JvmStatic external fun fosMapClientId(): String

    @JvmStatic external fun fosMapClientSecret(): String

    @JvmStatic external fun fosMapRestClient(): String

    @JvmStatic external fun fosMapWebApi(): String

  }
}
