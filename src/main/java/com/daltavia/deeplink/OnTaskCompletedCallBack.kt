package com.daltavia.deeplink

/**
 * Empty interface that DeepLinkManager implements so it can pass itself to RoutingManager.
 */
interface OnTaskCompletedCallBack {
}
