/*
 * Reuses the flow widget parser's whole view building under the MULTI_BUTTON_V3 type key.
 */
package obsavex.parser

class MultiButtonV3Parser : MultiButtonFlowWidgetParser() {

    companion object {
        @JvmStatic
        fun getInstance(): MultiButtonV3Parser {
            return MultiButtonV3Parser()
        }
    }

    override fun getType(): String {
        return "MULTI_BUTTON_V3"
    }
}
