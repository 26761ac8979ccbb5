/*
 * Acts as a Binder endpoint for DM events, handling raw transaction codes itself. For code 0, a
 * Bundle is turned into a Message and stored in the repository. For code 1, an Intent is passed to
 * the file pilot. The repository and pilot come from a Hilt entry point at construction, and the
 * companion SingletonHolder creates instances from a Context.
 */
package com.sec.imslogger.services.stub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import com.sec.imslogger.constant.Device
import com.sec.imslogger.interfaces.model.IRepository
import com.sec.imslogger.interfaces.model.Message
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.log.logVerbose
import com.sec.imslogger.messages.HttpMessageParser
import com.sec.imslogger.messages.SipMessageParser
import com.sec.imslogger.services.IImsDmService
import com.sec.imslogger.util.SingletonHolder
import dagger.hilt.android.EntryPointAccessors

/**
 * The constructor is private, so instances are only created through the companion's
 * SingletonHolder.
 */
internal class ImsDmServiceStub private constructor(
    private val context: Context
) : IImsDmService.Stub() {

    private val repository: IRepository
    private val pilot: PilotBase

    init {
        // Registering the descriptor lets in-process queryLocalInterface return this object
        // directly.
        attachInterface(this, "com.sec.imslogger.services.IImsDmService")
        val entryPoint = EntryPointAccessors.fromApplication(context, ServiceStubEntryPoint::class.java)
        entryPoint.preferences()
        repository = entryPoint.getRepository()
        pilot = entryPoint.filePilot()
    }

    /**
     * super.onTransact is never called, so only codes 0 and 1 are handled; any other code returns
     * false.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        logVerbose(TAG, "onTransact!! $context, $code, $data")

        when (code) {
            // A null value or a non-Bundle returns true without storing anything.
            0 -> data.readValue(ImsDmServiceStub::class.java.classLoader)?.let {
                val bundle = it as? Bundle ?: return true

                // phoneId values outside 0 until Device.slotCount fall back to slot 0. Line endings
                // CRLF, LFCR, CR and LF all become LF, with the pairs tried first so "a\r\nb" gives
                // "a\nb", not "a\n\nb". A missing body is stored as "Empty Body".
                Message(
                    id = null,
                    messageType = bundle.getInt("notifyType"),
                    slotId = bundle.getInt("phoneId", 0).let { phoneId ->
                        if (phoneId < 0 || phoneId >= Device.slotCount) 0 else phoneId
                    },
                    direction = bundle.getInt("direction"),
                    timestamp = bundle.getString("timestamp"),
                    body = bundle.getString("message")?.let { body ->
                        Regex("\\r\\n|\\n\\r|\\r|\\n")
                            .replace(body, "\n")
                            .trim()
                    } ?: "Empty Body",
                    title = when (bundle.getInt("notifyType")) {
                        // The parser is chosen by notifyType: 0 for SIP and 1 for HTTP. Any other
                        // type throws IllegalArgumentException out of onTransact. The title is
                        // parsed from the raw message, not the normalized body.
                        0 -> SipMessageParser
                        1 -> HttpMessageParser.instance
                        else -> throw IllegalArgumentException(
                            "Unexpected DM Type!!! ${bundle.getInt("notifyType")}"
                        )
                    }.parse(bundle.getString("message"))
                ).also {
                    // The message is stored with a null id.
                    repository.add(it)
                }
            } ?: return true

            // A null value or a non-Intent is likewise acknowledged with true and ignored.
            1 -> data.readValue(ImsDmServiceStub::class.java.classLoader)?.let {
                val dmIntent = (it as? Intent) ?: return true

                pilot.onNewIntent(dmIntent)
            } ?: return true

            else -> return false
        }

        return true
    }

    companion object : SingletonHolder<ImsDmServiceStub, Context>(::ImsDmServiceStub) {
        private const val TAG = "ImsDmServiceStub"
    }
}
