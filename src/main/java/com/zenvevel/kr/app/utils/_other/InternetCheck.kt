/*
 * Checks connectivity by opening a TCP socket to a configurable host and port on a background
 * thread, then passes true or false to the callback on the main thread. Creating the object starts
 * the check immediately.
 */
package com.zenvevel.kr.app.utils._other

import android.os.AsyncTask
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class InternetCheck(private val onInternetChecked: (Boolean) -> Unit) :
    AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg voids: Void): Boolean {
        return try {
            val timeoutMs = 1500
            val socket = Socket()
            // The address probed is a setting (system properties); runs and tests point it at
            // this machine.
            val socketAddress = InetSocketAddress(
                System.getProperty("internetcheck.host", "8.8.8.8"),
                Integer.getInteger("internetcheck.port", 53)
            )

            // Any IOException, such as an unreachable host or no answer within 1500 ms, makes the
            // result false.
            socket.connect(socketAddress, timeoutMs)
            socket.close()

            true
        } catch (e: IOException) {
            false
        }

    }

    override fun onPostExecute(internet: Boolean) {
        onInternetChecked.invoke(internet)
    }

    /**
     * AsyncTask requires execute on the UI thread, so instances must be created there.
     */
    init {
        execute()
    }
}
