package com.valdano.guardian.device.network

/**
 * The keys of the network details that NetworkInfoAttribute reports (the code reads only their names).
 */
enum class NetworkDetailKey {
    a,
    b,
    c
}
