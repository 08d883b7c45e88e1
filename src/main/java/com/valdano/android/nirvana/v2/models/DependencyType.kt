package com.valdano.android.nirvana.v2.models

/**
 * The kinds of dependency a micro-app names: a React Native bundle or a plain script.
 */
enum class DependencyType {
    RN,
    SCRIPT
}
