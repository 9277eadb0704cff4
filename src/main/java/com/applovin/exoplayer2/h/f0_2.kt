/*
 * Runs one of five calls when executed, with c choosing which and d, e, f and g as its arguments,
 * cast to the types that call expects. Each branch casts without checks, so a wrong argument type
 * throws ClassCastException only when run() executes. Any c other than 0 to 3 falls into the last
 * branch.
 */
package com.applovin.exoplayer2.h

import android.widget.ImageView

import com.yandex.mobile.ads.impl.ed0
import com.yandex.mobile.ads.impl.fl0
import com.yandex.mobile.ads.impl.hp0
import com.yandex.mobile.ads.impl.ox0
import com.yandex.mobile.ads.impl.sp0
import com.yandex.mobile.ads.impl.xx

import events.EventData
import events.EventInfo

import kotlin.jvm.internal.y_2

// Runs one of several bundled callbacks; c selects which one, d..g are its arguments.
class f0_2(@JvmField val d: Any, @JvmField val e: Any, @JvmField val f: Any, @JvmField val g: Any, @JvmField val c: Int) : Runnable {
    override fun run() {
        when (c) {
            0 -> q_2.a_2.a(d as q_2.a_2, e as q_2, f as j_2, g as m_2)
            1 -> {
                val host = d as com.google.android.exoplayer2.source.j_2.a_2
                val source = e as com.google.android.exoplayer2.source.j_2
                // Case 1 takes host's a and b fields and passes them ahead of f and g to source.I.
                source.I(host.a, host.b, f as EventInfo, g as EventData)
            }
            2 -> ox0.a_2.a_3.b(d as ox0, e as ox0.a_2.a_3, f as ed0, g as ox0.a_2)
            3 -> sp0.a_2.c(d as sp0.a_2, e as sp0, f as fl0, g as hp0)
            else -> xx.f(d as y_2, e as xx, f as String, g as ImageView)
        }
    }
}
