package com.seldebex.hnxacasdk.enums

/**
 * Soft-key suppliers; typeValues is sent to the server page as the supplier type.
 */
enum class SoftKeySuppliers(val typeValues: Int) {
    ZY(1)
}
