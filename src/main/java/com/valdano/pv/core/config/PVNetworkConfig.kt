/*
 * Persists auth session data, request-encryption parameters and a common header config in a
 * preference store named by getPreferenceName, using the save and get helpers inherited from
 * NetworkConfig. Each value lives under one fixed key. Strings, longs and booleans are stored as
 * they are, while PVHeaderConfig is written as Gson JSON and parsed back on read. Every getter
 * returns a default when nothing was saved, so callers can read before any write.
 */
package com.valdano.pv.core.config

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valdano.network.external.pil.preference.NetworkConfig
import com.valdano.pv.core.header.PVHeaderConfig

class PVNetworkConfig(private val context: Context, private val gson: Gson) : NetworkConfig(context) {

    /**
     * These key strings are what gets written to storage, and each getter reads the same key back;
     * renaming one makes values saved under the old key unreachable.
     */
    private val pvNetworkConfigFile = "pv_network_config"
    private val authToken = "current_auth_token"
    private val refreshToken = "refresh_token"
    private val authTokenExpiry = "current_auth_token_expires_at"
    private val isSessionTokenValid = "is_current_auth_token_valid"
    private val keyPVRequestEncryptionParams = "pv_request_encryption_params"
    private val keyPVRequestEncryptionPublicKeyParams = "pv_request_encryption_public_key_update_time"
    private val keyPVNetworkCommonConfig = "pv_network_common_config"

    override fun getPreferenceName(): String {
        return pvNetworkConfigFile
    }

    fun saveAuthToken(authToken: String) {
        saveString(this.context, this.authToken, authToken)
    }

    fun getAuthToken(): String {
        return getString(this.context, this.authToken, "")
    }

    fun saveRefreshToken(refreshToken: String) {
        saveString(this.context, this.refreshToken, refreshToken)
    }

    fun getRefreshToken(): String {
        return getString(this.context, this.refreshToken, "")
    }

    override fun isTokenToBePassedInWhitelistedCall(): Boolean {
        return false
    }

    fun saveAuthTokenExpiry(authTokenExpiry: Long) {
        saveLong(this.context, this.authTokenExpiry, authTokenExpiry)
    }

    fun getAuthTokenExpiry(): Long {
        // Returns 0 when no expiry was ever saved.
        return getLong(this.context, this.authTokenExpiry, 0)
    }

    fun setTokenValidity(isValid: Boolean) {
        saveBool(this.context, isSessionTokenValid, isValid)
    }

    fun getTokenValidity(): Boolean {
        // Stays false until setTokenValidity(true) has been called.
        return getBool(this.context, isSessionTokenValid, false)
    }

    fun isWhitelistedApi(code: Int): Boolean {
        // Ignores code and answers false for every value.
        return false
    }

    override fun getSecurityLevel(): String {
        return "v4_1"
    }

    fun savePVRequestEncryptionParams(requestEncryptionParams: String){
        saveString(this.context, keyPVRequestEncryptionParams, requestEncryptionParams)
    }

    fun getRequestEncryptionParams() : String{
        // With no saved value, this falls back to a built-in JSON reply holding one key entry with
        // keyVersion 1 and blacklisted false.
        return getString(this.context, keyPVRequestEncryptionParams, "{\"success\":true,\"data\":[{\"clientId\":\"PV-SDK-ANDROID\",\"namespace\":\"PAYLOAD_ENCRYPTION\",\"publicKey\":\"MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAqoXXCOf6LQI8fBS1Mo7SR5xN2/mj2/poo6ryFaZF43RB6q0vrchpO0etfLLDdA7lmpBVJe389V8tZC+YU62n7qXLaFSKskHBX0sfReMZlHqXHSG5T3ckbKnCJWA9DN3byxGiSFuV7oKfnWb+6kbx37nae6/gxk6rrrvvklQVmB34hMgIY+wbufCWkzdBIM211mzJ9DnyaPEgaMnHXCi5MPaiDXi9DGNe5KusN18n0fL8Rxq1Sr7ZsaRKSU0HesmWt26gKF01RonzukAtxoQE7a4ebvg7Y17mQygKPW6MqJEbVwgtTzgX6srfxrX0pYX9gzKwVoZ6XGfPiFcr7AxJ60EJCPj0vXyFSPGEk6X9ZMjg57R5asSaMK7oPg1DjYg//ISkdWvDg/ZXe4qnzVotyQgc3d8f5r6rNdo2OelMAYj28jVi/wGYUfBFpRBHCzVTUlH2h7V/lyqxWt/fAsFu0UymOx5zPYBOVgnLlVbFMQEuK4EzLPv1on8N8OqoKaxEUfzCZmXNKIozZOSg9kjstwT+P1wC/AWWuFa4PLpyIwq8lMOxWPjMaRNFQ7Q6b4jMX66eBGtT4kTSFe554bHEps7olZb2Hft7O9yuRIsYYDR2wo/YV3leN4p9S1ShNA+ILr9xNc/ZWx89HKZ586ckFnzYmYKjYTRwlpCplZjzlTECAwEAAQ==\",\"keyVersion\":1,\"blacklisted\":false}]}")
    }

    fun savePVRequestEncryptionPublicKeyUpdateTime(lastUpdated: Long){
        saveLong(this.context, keyPVRequestEncryptionPublicKeyParams, lastUpdated)
    }

    fun saveCommonHeaderConfig(config: PVHeaderConfig){
        // Each save replaces the whole stored object; fields are never merged with an earlier
        // config.
        val configJson = gson.toJson(config)
        saveString(this.context, keyPVNetworkCommonConfig, configJson)
    }


    fun getCommonHeaderConfig() : PVHeaderConfig?{
        val configJson = getString(this.context, keyPVNetworkCommonConfig, "")
        // An empty or missing entry yields null without calling Gson, while a non-empty string
        // that is not valid JSON for PVHeaderConfig makes fromJson throw.
        if (!TextUtils.isEmpty(configJson)){
            return gson.fromJson(configJson, PVHeaderConfig::class.java)
        }
        return null
    }

}
