/*
 * Empty abstract base type that ImageRequestOptions accepts as a transformation.
 */
package com.valdano.lego.core.imageloader

abstract class ImageTransformation  {



}
