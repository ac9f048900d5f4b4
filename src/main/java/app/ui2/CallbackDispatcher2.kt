/*
 * Bundles unrelated callbacks into one class whose integer kind, fixed at construction, picks the
 * branch each method runs. Inset handling sets view padding from window insets, the Volley
 * listeners log results or forward them to App, and c(enabled) either toggles event tracking,
 * installs crash handling and uploads stored crash records, or uploads stored error reports. No
 * state is kept besides kind.
 */
package app.ui2

import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultCallback
import checks.IntArgsCheck
import com.android.volley.Response
import com.android.volley.VolleyError
import crashhandling.CrashHandler
import crashhandling.CrashReports
import errorreports.ErrorReport
import errorreports.ReportCallback
import errorreports.ReportComparator
import errorreports.ReportFileFilter
import events.EventTracking
import fileio.FileReaders
import guard.CrashGuard
import java.io.File
import java.util.ArrayList
import mapping.Mapper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.EglThread
import reports.ReportFiles
import requests.RequestFactory
import shield.ShieldState
import th.tortanix.beechat.app.App
import viewinsets.ApplyInsetsListener
import viewinsets.InsetsSnapshot

/** [kind] selects which of the callback behaviours this instance provides. */
class CallbackDispatcher2(val kind: Int) : ApplyInsetsListener, Response.ErrorListener, Response.Listener<Any>, ActivityResultCallback<Any?>, EglThread.ReleaseMonitor, com.facebook.internal.p_2, Mapper, IntArgsCheck {

    companion object {
        @JvmStatic
        fun logConsume(result: com.android.billingclient.api.e_2) {
            if (result.a == 0) Log.d("Billing", "Purchase consumed")
            else Log.e("Billing", "Consume failed: ${result.c}")
        }
    }

    private fun ignoreError(e: VolleyError?) {}

    /**
     * Every branch returns the snapshot it received, so only the view's padding changes; sides a
     * branch does not set keep their current padding.
     */
    override fun onApplyInsets(v : View, insets: InsetsSnapshot) : InsetsSnapshot {
        return when (kind) {
            // Kinds 0 and 1 share this branch and only replace the top padding, using the insets
            // for type mask 129.
            1,
            0 -> insets.also{
                val topInsets = it.impl.getInsets(129)
                v.setPadding(v.paddingLeft, topInsets.top, v.paddingRight, v.paddingBottom)
            }

            2 -> insets.also{
                val impl = it.impl
                val systemBars = impl.getInsets(7)
                val ime = impl.getInsets(8)
                // Bottom padding is the larger bottom: with systemBars.bottom 48 and ime.bottom
                // 300 it becomes 300, and with ime.bottom 0 it falls back to 48.
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
            }

            9 -> insets
            else -> insets.also{
                val impl = it.impl
                val systemBars = impl.getInsets(7)
                val ime = impl.getInsets(8)
                val left = systemBars.left
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                v.setPadding(left, systemBars.top, systemBars.right, bottomInset)
            }
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Kinds 3 to 6 and 20 dereference error with !!, so they need a non-null error or throw
        // NullPointerException; the Log.e kinds accept null.
        when(kind) {
            3 -> error!!.printStackTrace()
            4 -> error!!.printStackTrace()
            5 -> error!!.printStackTrace()
            6 -> error!!.printStackTrace()
            8 -> Log.e("Hotgame", "pass failed", error)
            12 -> Log.e("RegisterActivity", "Welcome feed post failed", error)
            14 -> Log.e("RegisterOnePage", "Welcome feed post failed", error)
            17 -> Log.e("CallActivity", "[API] Error fetching TURN credentials", error)
            20 -> Log.e("ReadyChatFragment", "Volley Error: " + error!!.message)
            // Kind 24 discards the error; every unlisted kind passes it to App.onVolleyError.
            24 -> {}
            else -> App.onVolleyError(error)
        }

    }

    override fun onRelease(thread: EglThread): Boolean {
        return EglThread.b(thread)
    }

    override fun apply(input: Any): Any {
        // A non-String input throws ClassCastException; the Boolean result is true for any
        // non-empty string whatever the kind.
        val s = input as String
        return when(kind) {
            21 -> s.isNotEmpty()
            else -> s.isNotEmpty()
        }
    }

    override fun test(
        gravity: Int,
        statusBarInset: Int,
        navBarInset: Int,
        viewWidth: Int,
        viewHeight: Int
    ): Boolean {
        // Returns false for every argument combination and every kind.
        return false
    }

    override fun onResponse(response: Any?) {
        when(kind) {
            // Kinds 7 and 23 ignore the response; kinds 11 and 13 only log it.
            7 -> {}
            11 -> Log.d("RegisterActivity", "Welcome feed post created: " + response)
            13 -> Log.d("RegisterOnePage", "Welcome feed post created: " + response)
            23 -> {}
            else -> App.onJsonResponse(response as JSONObject?)
        }
    }

    override fun c(enabled: Boolean) {
        when(kind) {
            // Kind 19 writes enabled into EventTracking.enabled, skipping the write when
            // CrashGuard reports EventTracking disabled and passing any Throwable to
            // CrashGuard.handle instead of letting it escape.
            19 -> {
                if (enabled) {
                    if (!CrashGuard.isDisabled(EventTracking::class.java)) {
                        try {
                            EventTracking.enabled.set(true)
                        } catch (e: Throwable) {
                            CrashGuard.handle(e, EventTracking::class.java)
                        }
                    }
                } else {
                    if (!CrashGuard.isDisabled(EventTracking::class.java)) {
                        try {
                            EventTracking.enabled.set(false)
                        } catch (e: Throwable) {
                            CrashGuard.handle(e, EventTracking::class.java)
                        }
                    }
                }
            }
            28 -> {
                if (enabled) {
                    // Checking and setting CrashHandler.instance under CrashHandler.lock means
                    // calls through here install at most one handler; later calls only log a
                    // warning.
                    synchronized(CrashHandler.lock) {
                        if (com.facebook.I_2.b()) {
                            CrashReports.sendPending()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("z4.b", "Already enabled!")
                        } else {
                            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                            // The new handler receives the previous default handler and replaces
                            // it as the process-wide default.
                            val handler = CrashHandler(previousHandler)
                            CrashHandler.instance = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    if (com.facebook.internal.s_2.b(com.facebook.internal.q_2.CrashShield)) {
                        ShieldState.enabled = true
                        if (com.facebook.I_2.b() && !com.facebook.internal.I_2.A()) {
                            val dir = ReportFiles.getReportDir()
                            // A missing directory or a null listing yields no files rather than an
                            // error.
                            val files: Array<File> = if (dir == null) {
                                emptyArray()
                            } else {
                                dir.listFiles(ReportFileFilter(4)) ?: emptyArray()
                            }
                            val requests = ArrayList<com.facebook.z_2>()
                            for (file in files) {
                                val record = FileReaders.readCrashRecord(file)
                                // Only records passing isValid become requests, each carrying the
                                // record text under crash_shield and its own ReportCallback.
                                if (record.isValid()) {
                                    val params = JSONObject()
                                    try {
                                        params.put("crash_shield", record.toString())
                                        requests.add(
                                            RequestFactory.newPostRequest(
                                                null,
                                                String.format("%s/instruments", com.facebook.s_2.b()),
                                                params,
                                                ReportCallback(record, 3)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        // A report that cannot be encoded is skipped.
                                    }
                                }
                            }
                            // All requests go out together as one batch on the executor from
                            // s_2.c(); nothing is sent when no file produced a request.
                            if (requests.isNotEmpty()) {
                                val batch = com.facebook.B_2(requests)
                                com.facebook.internal.i.h(batch)
                                com.facebook.A_2(batch).executeOnExecutor(com.facebook.s_2.c())
                            }
                        }
                        // Set only when the CrashShield check passed, after the upload step.
                        CrashGuard.active = true
                    }
                    com.facebook.internal.s_2.b(com.facebook.internal.q_2.ThreadCheck)
                }
            }
            else -> {
                // Other kinds upload stored error reports when enabled is true, I_2.b() holds and
                // the internal I_2.A() check is false.
                if (enabled) {
                    if (com.facebook.I_2.b() && !com.facebook.internal.I_2.A()) {
                        val dir = ReportFiles.getReportDir()
                        val files: Array<File> = if (dir == null) {
                            emptyArray()
                        } else {
                            dir.listFiles(ReportFileFilter(0))
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.fileName = name
                            val json = ReportFiles.readReport(name)
                            if (json != null) {
                                // A readable report gets timestamp 0 when the key is absent, so it
                                // is not null here; an unreadable one keeps ErrorReport's initial
                                // values and may be dropped below.
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // Sorting precedes the cap, so the order from ReportComparator(0) decides
                        // which reports are sent.
                        reports.sortWith(ReportComparator(0))
                        val array = JSONArray()
                        // Send at most 1000 reports.
                        var i = 0
                        while (i < reports.size && i < 1000) {
                            array.put(reports[i])
                            i++
                        }
                        // The callback gets the full sorted list: with 1500 reports, indexes 0 to
                        // 999 go in the array but all 1500 reach ReportCallback.
                        ReportFiles.sendReports("error_reports", array, ReportCallback(reports, 0))
                    }
                }
            }
        }

    }

    override fun onActivityResult(result: Any?) {
        // The result is not used.
    }

}
