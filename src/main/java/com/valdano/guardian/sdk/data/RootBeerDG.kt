package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    @Keep
    private var gid: String = ""

    @Keep
    private var emulated: String = ""

    @Keep
    private var rooted: String = ""

    @Keep
    private var emuChk: String = ""

    @Keep
    private var rck_a: String = ""

    @Keep
    private var call_cs: String = ""

    @Keep
    private var call_lcs: String = ""

    @Keep
    private var call_vcs: String = ""
    
    @Keep
    private var locs: String = ""

    @Keep
    private var security_as: String = ""
    
    @Keep
    private var ipm: String = ""
    
    @Keep
    private var eveC: String = ""

    @Keep
    private var sms: String = ""

    @Keep
    private var smsSign: String = ""

    @Keep
    private var fac4_l: String = ""

    @Keep
    private var fac4_lt: String = ""

    @Keep
    private var dm_dmo: String = ""
    
    @Keep
    private var dm_ab: String = ""

    @Keep
    private var dm_bu: String = ""

    @Keep
    private var dm_bcnt: String = ""

    @Keep
    private var dm_acc: String = ""
    
    @Keep
    private var dm_fp: String = ""
    
    @Keep
    private var dm_pr: String = ""
    
    @Keep
    private var dm_ap: String = ""

    companion object {
        private var stringDataFlag: Int = 0
        private var stringData: ByteArray? = null
        private var branchState: Int = 0
        private var branchStep: Int = 0

        init {
            stringDataFlag = 0
            stringData = null
            loadStringData()
            branchState = 0
            branchStep = 1
        }

        // Builds a string from the loaded byte table and stores it in os[0].
        @JvmStatic
        private fun decryptString(s: Short, s1: Short, b: Byte, os: Array<Any?>) {
            var i = 10717 - s
            val data = RootBeerDG.stringData
            var i1 = b + 44
            val bs = ByteArray(1839 - s1)
            val i2 = 1838 - s1
            var i3: Int
            if (data == null) {
                i1 = i2 + i1 - 1
                i3 = 0
            } else {
                i3 = 0
            }
            while (true) {
                bs[i3] = i1.toByte()
                val i4 = i3 + 1
                i++
                if (i3 == i2) {
                    os[0] = java.lang.String(bs, 0)
                    return
                }
                i1 = i1 + data!![i] - 1
                i3 = i4
            }
        }
        
        // Fills the byte table that decryptString reads from.
        @JvmStatic
        internal fun loadStringData() {
            val bs = ByteArray(10960)
            System.arraycopy(
                "".toByteArray(Charsets.ISO_8859_1), 0, bs, 0, 10960
            )
            stringData = bs
            stringDataFlag = 37
        }
    }
}
