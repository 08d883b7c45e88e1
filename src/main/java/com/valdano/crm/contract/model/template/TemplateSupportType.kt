/*
 * Maps integer codes to support types; from checks every constant and returns UNSUPPORTED for
 * unmatched codes, for example 7.
 */
package com.valdano.crm.contract.model.template

enum class TemplateSupportType(var value: Int) {
    UNSUPPORTED(0),
    PRIMARY(1),
    FALLBACK(2);

    companion object {
        fun from(value: Int): TemplateSupportType {
            for (v in values()) {
                if (v.value == value) {
                    return v
                }
            }
            return UNSUPPORTED
        }
    }
}
