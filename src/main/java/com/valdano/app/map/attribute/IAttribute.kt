/*
 * Memberless marker interface implemented by Camera, Marker and ClusterProperties.
 */
package com.valdano.app.map.attribute

interface IAttribute
