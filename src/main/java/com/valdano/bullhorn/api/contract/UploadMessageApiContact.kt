/*
 * Marker interface that declares no members.
 */
package com.valdano.bullhorn.api.contract

interface UploadMessageApiContact
