/*
 * Runs one action chosen by the integer c, casting the one stored object d to whatever type that
 * case expects, so a mismatched pair fails with ClassCastException at run time. Most cases forward
 * a single call or set visibility. Case 6 delegates a constraint-tracking worker to the worker
 * class named in its input data and sets the worker's future on every exit path. Case 11 counts
 * down a shared latch, and case 16 settles a side sheet. Any code not matched from 0 to 20 falls
 * to the else branch.
 */
package androidx.activity

import android.os.HandlerThread
import android.view.View
import androidx.appcompat.widget.h1_2
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.t0_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import analytics.Player
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.material.sidesheet.SideSheetBehavior
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.`BaseFullscreenAd$play$2`
import com.vungle.ads.NativeAd
import com.vungle.ads.`NativeAd$adPlayCallback$1`
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.omsdk.OMInjector
import app.work.ConstraintTracker
import app.extensions.ProgressView
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R
import futures.BaseFuture
import lists.LifecycleScopes
import logging.WorkLogTags
import strings.StringFormatter
import sync.CountdownLatch
import workmanager.WorkManagerHolder

class e_2(val d: Any, val c: Int) : Runnable {

    // Counts the latch down once; completes it at zero and fails it below zero.
    private fun a() {
        val latch = d as CountdownLatch
        // Holding latch.lock makes the finished check and the decrement one step; with count 2,
        // the first run leaves 1, the second reaches 0 and finishes, and a third sees finished and
        // does nothing.
        synchronized(latch.lock) {
            if (!latch.finished) {
                val remaining = --latch.count
                if (remaining <= 0L) {
                    // A latch that is not finished but starts at 0 goes to -1 here and fails
                    // instead of finishing.
                    if (remaining < 0L) latch.fail(IllegalStateException()) else latch.finish()
                }
            }
        }
    }

    override fun run() {
        when (c) {
            // Case 0 asks the activity to rebuild its options menu.
            0 -> (d as ComponentActivity).invalidateMenu()
            1 -> (d as h1_2).c(false)
            // GONE also removes the bar's space from layout, unlike INVISIBLE in case 9.
            2 -> (d as ContentLoadingProgressBar).visibility = View.GONE
            3 -> throw NullPointerException()
            4 -> throw NullPointerException()
            5 -> androidx.work.impl.background.systemalarm.c_2.b(d as androidx.work.impl.background.systemalarm.c_2)
            6 -> {
                val worker = d as ConstraintTrackingWorker
                // Does nothing if the future already holds a cancellation.
                if (worker.f.value !is BaseFuture.Cancellation) {
                    val className: String? =
                        worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = androidx.work.q_2.e()
                    // a_3 is the result set on each dead end of this flow: no class name, no
                    // delegate, no work spec, or an exception while worker.e is false.
                    if (className == null || className.length == 0) {
                        logger.c(WorkLogTags.TAG, "No worker to delegate to.")
                        worker.f.set(androidx.work.p_2.a_2.a_3())
                    } else {
                        val delegate = worker.workerFactory.a(worker.applicationContext, className, worker.c)
                        // The delegate is stored before the null check because the start call
                        // below reads it back through worker.g.
                        worker.g = delegate
                        if (delegate == null) {
                            logger.a(WorkLogTags.TAG, "No worker to delegate to.")
                            worker.f.set(androidx.work.p_2.a_2.a_3())
                        } else {
                            val workManager = WorkManagerHolder.getInstance(worker.applicationContext)
                            val workSpecDao = workManager.database.workSpecDao()
                            // The work spec is looked up by the worker id's string form.
                            val workSpec = workSpecDao.getWorkSpec(worker.id.toString())
                            if (workSpec == null) {
                                worker.f.set(androidx.work.p_2.a_2.a_3())
                            } else {
                                // The tracker is fed a one-element list holding just this spec,
                                // then queried for this same id.
                                val constraintTracker = ConstraintTracker(workManager.trackers, worker)
                                constraintTracker.update(LifecycleScopes.listOf(workSpec))
                                if (constraintTracker.allConstraintsMet(worker.id.toString())) {
                                    logger.a(WorkLogTags.TAG, "Constraints met for delegate $className")
                                    try {
                                        val result = worker.g!!.startWork()
                                        // t0_2 is registered on the delegate's future and runs on
                                        // backgroundExecutor once that future completes.
                                        result.addListener(t0_2(5, worker, result), worker.backgroundExecutor)
                                    } catch (th: Throwable) {
                                        val tag = WorkLogTags.TAG
                                        logger.b(
                                            tag,
                                            StringFormatter.concat("Delegated worker ", className, " threw exception in startWork."),
                                            th
                                        )
                                        // worker.e is read under the worker.d lock; when true, the
                                        // exception is treated as unmet constraints and the retry
                                        // result b_2 is set.
                                        synchronized(worker.d) {
                                            if (worker.e) {
                                                logger.a(tag, "Constraints were unmet, Retrying.")
                                                worker.f.set(androidx.work.p_2.a_2.b_2())
                                            } else {
                                                worker.f.set(androidx.work.p_2.a_2.a_3())
                                            }
                                        }
                                    }
                                } else {
                                    logger.a(WorkLogTags.TAG, "Constraints not met for delegate $className. Requesting retry.")
                                    // b_2 is the result set on each path that logs a retry.
                                    worker.f.set(androidx.work.p_2.a_2.b_2())
                                }
                            }
                        }
                    }
                }
            }
            7 -> com.applovin.exoplayer2.ui.d_2.a(d as com.applovin.exoplayer2.ui.d_2)
            8 -> {
                val searchMediaFolderActivity = d as SearchMediaFolderActivity
                val inputName =
                    searchMediaFolderActivity.resources.getString(R.string.folderCreated)
                // Shows the folderCreated text, then reloads the folder list before leaving
                // selection mode.
                ToastUtils.show(searchMediaFolderActivity, inputName)
                searchMediaFolderActivity.loadFolders()
                searchMediaFolderActivity.exitSelectionMode()
            }
            9 -> (d as ProgressView).visibility = View.INVISIBLE
            10 -> run {
                val player = d as Player
                val callback = player.createSessionCallback()
                // The callback created above is passed both directly and inside the z_2 value, and
                // event code 1028 is sent before the listeners are flushed.
                player.sendEvent(callback, 1028, com.monetization.ads.exo.drm.z_2(callback, 1))
                player.listeners.flush()
            }
            11 -> a()
            12 -> (d as com.google.android.exoplayer2.source.m_2).p()
            13 -> (d as DashMediaSource).y(false)
            14 -> {
                val rtspClient = d as com.google.android.exoplayer2.source.rtsp.f_2
                com.google.android.exoplayer2.source.rtsp.f_2.p(rtspClient)
            }
            // Quitting the handler thread's looper drops messages still queued on it.
            15 -> (d as HandlerThread).quit()
            16 -> {
                val tracker = d as SideSheetBehavior.c_2
                // Clears b first; if the drag helper exists and h() is true, tracker.a is called
                // again with the stored value, otherwise behavior.y gets it only when behavior.j
                // is 2.
                tracker.b = false
                val behavior = tracker.`this$0`
                val dragHelper = behavior.k
                if (dragHelper != null && dragHelper.h()) tracker.a(tracker.a)
                else if (behavior.j == 2) behavior.y(tracker.a)
            }
            17 -> `BaseFullscreenAd$play$2`.g(d as BaseFullscreenAd)
            18 -> `NativeAd$adPlayCallback$1`.e(d as NativeAd)
            19 -> `BannerAdImpl$adPlayCallback$1`.f(d as BannerAdImpl)
            20 -> VungleInitializer.c(d as VungleInitializer)
            else -> OMInjector.a(d as OMInjector)
        }
    }
}
