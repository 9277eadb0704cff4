/*
 * Bundles many unrelated single-method callback interfaces into one class, so a single instance
 * can be handed to validators, extractor factories, event dispatchers, bundle decoders and task
 * continuations. The constructor value trash is the only state, and it is never changed. Methods
 * that have variants pick one with a when on trash, while the rest ignore it and simply forward to
 * a static helper or to a method on the cast argument. Most methods cast or force-unwrap their
 * arguments, so a null or wrongly typed value throws instead of returning a fallback.
 */
package adapters

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.applovin.exoplayer2.ab_2
import com.applovin.exoplayer2.aj_2
import com.applovin.exoplayer2.aq
import com.applovin.exoplayer2.ba_2
import com.applovin.exoplayer2.h.ac_2
import app.extensions.AppState
import base.Dispatcher
import common.MoreObjects
import core.EventSource
import extractor.Extractor
import extractor.ExtractorsFactory
import formats.FormatExtractor
import metadata.FrameDecoder
import source.TrackGroup
import util.Assertions
import util.Consumers
import util.ObjectConsumer
import validation.ListValidator
import validation.ValueValidator
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.yandex.mobile.ads.impl.xn

import java.util.ArrayList

/**
 * Shared implementation of many single-method callbacks; [trash] selects which variant each callback runs.
 */
class MultiTypeAdapter(val trash: Int) : ValueValidator,ListValidator,Dispatcher.Callback,EventSource.Notification,com.applovin.exoplayer2.g_2.a_2,com.applovin.exoplayer2.d.h_2.a_2,com.applovin.exoplayer2.g.e.g_2.a_2,com.applovin.exoplayer2.e.l_2,androidx.appcompat.widget.q0_2.c_2,com.google.android.exoplayer2.f_2.a_2,Consumers.Consumer,ObjectConsumer,FrameDecoder.FramePredicate,ExtractorsFactory,LibraryVersionComponent.VersionExtractor<Any?>,SuccessContinuation<Any?, Any?>,xn {
    /**
     * Casts the argument and calls its b(). A null or differently typed argument makes the cast
     * throw.
     */
    public override fun a(o: Any?) {
        (o as com.monetization.ads.exo.drm.f_2.a_2).b()
    }

    /**
     * Casts the argument and calls its a(). A null or differently typed argument throws.
     */
    public override fun accept(o: Any?) {
        (o as com.google.android.exoplayer2.drm.b_2.a_2).a()
    }

    /**
     * The listener is force-unwrapped with !!, so a null listener throws NullPointerException,
     * while a null source is passed through unchanged.
     */
    public override fun notifyListener(listener: EventSource.Listener?, source: EventSource?) {
        listener!!.onEvent(source)
    }

    /**
     * Ignores both uri and map, so every call returns the same kind of one-element array that
     * createDefaultExtractors builds.
     */
    public override fun createExtractors(uri: Uri?, map: Map<*, *>?): Array<Extractor> {
        return this.createDefaultExtractors()
    }

    /**
     * Only trash 8 takes the first factory. Every other value, including ones no other method
     * treats specially, falls to the second.
     */
    public override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2>? {
            when(trash){
                8-> return com.applovin.exoplayer2.e.h.c_2.b()
                else-> return com.applovin.exoplayer2.e.i.w_2.b()
            }
    }

    /**
     * Builds a new array holding a new FormatExtractor on every call, so callers never share
     * extractor instances.
     */
    public fun createDefaultExtractors(): Array<Extractor> {
        return arrayOf<Extractor>(FormatExtractor())
    }
    /**
     * Range check chosen by trash. Long values must be >= 0 for most cases and > 0 for 7, 10 and
     * 28. Doubles must lie in [0, 1] or be > 0 for 20 and 23, and trash 6 needs a non-empty
     * String. For example, 0L passes for trash 3 but fails for trash 7. Passing a boxed Int where
     * a Long is expected throws ClassCastException rather than returning false.
     */
    public override fun isValid(o: Any?): Boolean {
        when(trash){
            0->
                return if((o as Long)<0) {
                    false
                } else{true}
            1->
                return if((o as Long)<0) {
                    false
                } else{true}
            2->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            3->
                return if((o as Long)<0) {
                    false
                } else{true}
            4->
                return if((o as Long)<0) {
                    false
                } else{true}

            6->
                return if((o as String).length<1) {
                    false
                } else{true}
            7->
                return if((o as Long)<=0) {
                    false
                } else{true}
            8->
                return if((o as Long)<0) {
                    false
                } else{true}
            9->
                return if((o as Long)<0) {
                    false
                } else{true}
            10->
                return if((o as Long)<=0) {
                    false
                } else{true}
            11->
                return if((o as Long)<0) {
                    false
                } else{true}
            12->
                return if((o as Long)<0) {
                    false
                } else{true}
            13->
                return if((o as Long)<0) {
                    false
                } else{true}
            14->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            15->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            16->
                return if((o as Long)<0) {
                    false
                } else{true}
            17->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            18->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            19->
                return if((o as Long)<0) {
                    false
                } else{true}
            20->
                return if(!((o as Double)>0.toDouble())) {
                    false
                } else{true}
            22->
                return if(!((o as Double)>=0.toDouble())||!(o<=1.toDouble())) {
                    false
                } else{true}
            23->
                return if(!((o as Double)>0.toDouble())) {
                    false
                } else{true}
            24->
                return if((o as Long)<0) {
                    false
                } else{true}
            26->
                return if((o as Long)<0) {
                    false
                } else{true}
            27->
                return if((o as Long)<0) {
                    false
                } else{true}
            28->
                return if((o as Long)<=0) {
                    false
                } else{true}
            else->
                return if ((o as Long) < 0 || 360 < o) {
                    false
                } else{true}




        }
    }
    /**
     * Trash 7 and 10 delegate to static helpers. Otherwise the result is true when b, c and d
     * equal one of two fixed triples and either e matches that triple's value or a is 2. For
     * example, a=2, b=67, c=79, d=77 with any e gives true.
     */
    public override fun evaluate(a: Int ,b: Int ,c: Int ,d: Int ,e: Int,): Boolean {
        when(trash){
            7->
                return com.applovin.exoplayer2.e.f.d_2.f(a,b,c,d,e)
            10->
                return com.applovin.exoplayer2.g.e.g_2.c(a,b,c,d,e)
            else->
                return ((b == 67 && c == 79 && d == 77 && (e == 77 || a == 2)) || (b == 77 && c == 76 && d == 76 && (e == 84 || a == 2)))

        }

    }
    /**
     * Casts the argument to Context. Any other type throws before the helper runs.
     */
    public override fun extract(o: Any?): String {
        return FirebaseCommonRegistrar.b(o as Context)
    }
    /**
     * Decodes a bundle into one of four result types chosen by trash. A null bundle throws at the
     * first !!.
     */
    public override fun fromBundle(bundle: Bundle?): com.google.android.exoplayer2.f_2 {
        when (trash) {
            19->{
                val b: com.google.android.exoplayer2.q_2.b_2.a_2 = com.google.android.exoplayer2.q_2.b_2.a_2()
                val defaults: com.google.android.exoplayer2.q_2.b_2 = com.google.android.exoplayer2.q_2.b_2.h
                // Each missing key falls back to the matching field of the shared defaults
                // instance. A negative stored time fails the argument check.
                val timeMs: Long = bundle!!.getLong(com.google.android.exoplayer2.q_2.b_2.i, defaults.c)
                Assertions.checkArgument(timeMs >= 0)
                b.a = timeMs
                val positionMs: Long = bundle.getLong(com.google.android.exoplayer2.q_2.b_2.j, defaults.d)
                // Long.MIN_VALUE is accepted as a special value alongside non-negative positions.
                // For example, -1 fails, while Long.MIN_VALUE and 0 pass.
                Assertions.checkArgument(positionMs == Long.MIN_VALUE || positionMs >= 0)
                b.b = positionMs
                b.c = bundle.getBoolean(com.google.android.exoplayer2.q_2.b_2.k, defaults.e)
                b.d = bundle.getBoolean(com.google.android.exoplayer2.q_2.b_2.l, defaults.f)
                b.e = bundle.getBoolean(com.google.android.exoplayer2.q_2.b_2.m, defaults.g)
                // The builder's five fields are filled in the order read above before it is turned
                // into the result.
                return com.google.android.exoplayer2.q_2.c_2(b)
            }
            21-> {
                // The key defaults to -1, so a bundle without it fails the check, because only the
                // value 3 is accepted.
                val state: Int =
                    bundle!!.getInt(com.google.android.exoplayer2.y_2.c, -1)
                Assertions.checkArgument(state == 3)
                // The flag under key g decides whether the boolean under key h is passed to the
                // constructor. When g is absent or false, the no-argument constructor is used and
                // h is never read.
                return if (bundle.getBoolean(com.google.android.exoplayer2.c0_2.g, false)) {
                    com.google.android.exoplayer2.c0_2(bundle.getBoolean(com.google.android.exoplayer2.c0_2.h, false))
                } else com.google.android.exoplayer2.c0_2()
            }
            22-> {
                // The nested bundle is required. A missing key makes the !! throw before any array
                // is read.
                val trackGroups: TrackGroup =
                    TrackGroup.CREATOR.fromBundle(bundle!!.getBundle(com.google.android.exoplayer2.e0_2.a_2.h)!!) as TrackGroup
                // Missing arrays are replaced by arrays sized to the group length. For example, a
                // group of length 3 gives [0,0,0] and [false,false,false]. The casts recover the
                // concrete array types from the generic helper.
                val trackStates: IntArray = MoreObjects.firstNonNull(
                    bundle.getIntArray(com.google.android.exoplayer2.e0_2.a_2.i),
                    IntArray(trackGroups.length)) as IntArray
                val trackFlags: BooleanArray = MoreObjects.firstNonNull(
                    bundle.getBooleanArray(com.google.android.exoplayer2.e0_2.a_2.j),
                    BooleanArray(trackGroups.length)) as BooleanArray
                val groupFlag: Boolean = bundle.getBoolean(com.google.android.exoplayer2.e0_2.a_2.k, false)
                return com.google.android.exoplayer2.e0_2.a_2(
                    trackGroups, groupFlag,
                    trackStates,
                    trackFlags
                )
            }

            else->{
                // A missing list gives an empty group array. Otherwise each nested bundle is
                // decoded at its own index, so the order of the groups is kept.
                val adGroupBundles: ArrayList<Bundle>? =
                    bundle!!.getParcelableArrayList(AdPlaybackState.k)
                val adGroups: Array<AdPlaybackState.a_2> =
                    if (adGroupBundles == null) emptyArray() else
                    Array(adGroupBundles.size) { index ->
                        AdPlaybackState.a_2.s.fromBundle(adGroupBundles[index]) as AdPlaybackState.a_2
                    }
                // Absent keys default to 0, a large negative constant and 0 respectively.
                val adResumePositionUs: Long = bundle.getLong(AdPlaybackState.l, 0)
                val contentDurationUs: Long =
                    bundle.getLong(AdPlaybackState.m, -9223372036854775807L)
                val removedAdGroupCount: Int = bundle.getInt(AdPlaybackState.n, 0)
                // The first constructor argument is always null on this path.
                return AdPlaybackState(
                    null,
                    adGroups,
                    adResumePositionUs,
                    contentDurationUs,
                    removedAdGroupCount
                )
            }



        }

    }

    /**
     * Dispatches on trash to a static decoder per case. Values not listed, including 0, 1 and 15,
     * go to the final branch.
     */
    public override fun fromBundle_2(bundle: Bundle?): com.applovin.exoplayer2.g_2 {
        when (trash) {
            2-> return ab_2.c_2.b(bundle)
            3-> return aj_2.c(bundle)
            4-> return aq.b(bundle)
            5-> return ba_2.a_2.b(bundle)
            11-> return ac_2.b(bundle)
            12-> return com.applovin.exoplayer2.j.i_2.b(bundle)
            13-> return com.applovin.exoplayer2.m.b_2.b(bundle)
            14-> return com.applovin.exoplayer2.p_2.b(bundle)
            else-> return com.applovin.exoplayer2.v_2.b(bundle)



        }

    }
    /**
     * Casts the argument and calls onSeekProcessed on it. A null or other type throws.
     */
    public override fun invoke(o: Any?) {
        (o as com.google.android.exoplayer2.w_2.c_2).onSeekProcessed()
    }
    /**
     * All branches share one rule: true only when the list has at least one element. For example,
     * an empty list gives false, while a null list throws through !!.
     */
    public override fun isValid(list: MutableList<*>?): Boolean {
        when(trash){
            5-> return if (list!!.size >= 1) {true} else {false}
            21->
                return if (list!!.size >= 1) {true} else {false}
            else->
                return if (list!!.size >= 1) {true} else {false}


        }
    }
    /**
     * Ignores trash and always writes false to the shared static AppState flag.
     */
    public override fun onDismiss() {
        AppState.isShowing = false
    }

    /**
     * Forwards to a static method and touches no instance state.
     */
    public override fun release() {
        com.applovin.exoplayer2.d.e0_2.a()
    }
    /**
     * The result is cast to Task<Any?>. Its generic type cannot be checked at run time, which is
     * why the unchecked warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun then(o: Any?): Task<Any?> {
        return FirebaseRemoteConfig.c(o as ConfigFetchHandler.FetchResponse) as Task<Any?>
    }

    /**
     * Both branches make the same call and pass this adapter along with uri and map.
     */
    public override fun a(uri: Uri?, map: MutableMap<String, MutableList<String>>?): Array<com.applovin.exoplayer2.e.h_2> {
        when(trash){
            8-> return com.applovin.exoplayer2.e.b0_2.a(this, uri, map)
            else-> return com.applovin.exoplayer2.e.b0_2.a(this, uri, map)
        }
    }


}
