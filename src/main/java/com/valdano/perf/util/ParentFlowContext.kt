/*
 * Declares ParentFlowContext as a class with no properties or behaviour.
 */
package com.valdano.perf.util

class ParentFlowContext
