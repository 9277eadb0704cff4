package com.applovin.exoplayer2.h

import com.yandex.mobile.ads.impl.fl0
import com.yandex.mobile.ads.impl.hp0
import com.yandex.mobile.ads.impl.sp0
import com.yandex.mobile.ads.impl.xx

import image.ImageTarget

import kotlin.jvm.internal.y_2

// Runs one of several bundled callbacks; c selects which one, d..g are its arguments.
class h0_2(@JvmField val d: Any, @JvmField val e: Any, @JvmField val f: Any, @JvmField val g: Any, @JvmField val c: Int) : Runnable {
    override fun run() {
        // Values of c other than 0 and 1 all run xx.d, so the arguments must then be y_2, xx,
        // String and ImageTarget.
        when (c) {
            0 -> q_2.a_2.e(d as q_2.a_2, e as q_2, f as j_2, g as m_2)
            1 -> sp0.a_2.e(d as sp0.a_2, e as sp0, f as fl0, g as hp0)
            else -> xx.d(d as y_2, e as xx, f as String, g as ImageTarget)
        }
    }
}
