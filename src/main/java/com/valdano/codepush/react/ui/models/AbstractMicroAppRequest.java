/*
 * Marker type that web app request models implement; it declares no members.
 */
package com.valdano.codepush.react.ui.models;

public interface AbstractMicroAppRequest {
}
