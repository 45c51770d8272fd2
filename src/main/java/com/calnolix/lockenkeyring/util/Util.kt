/*
 * Collects stateless helpers for app version lookup, date formatting, input validation, duration
 * text, connectivity and permission checks, and clickable link text. isNetworkAvailable is the
 * public entry to a private connection classifier. That classifier takes a different API path on
 * Android 9 and later than on older versions. Each helper works only from its arguments and the
 * context passed in.
 */
package com.calnolix.lockenkeyring.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View

import androidx.core.app.ActivityCompat

import com.calnolix.lockenkeyring.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object Util {

    /**
     * Returns an empty string when the package lookup fails.
     */
    fun getAppVersion(context: Context): String {
        val pInfo: PackageInfo?
        var version = ""
        try {
            pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * A new SimpleDateFormat is built on every call, using the device's default locale and time
     * zone. Day, month and four-digit year are separated by slashes.
     */
    fun formatDate(date: Date): String = SimpleDateFormat("dd/MM/yyyy").format(date)

    fun formatDatetime(date: Date): String = SimpleDateFormat("dd/MM/yyyy HH:mm").format(date)

    fun formatTime(date: Date): String = SimpleDateFormat("HH:mm").format(date)

    fun isLocationPermissionGranted(activity: Activity): Boolean {
        return ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isPhoneNumberValid(phone: String): Boolean {
        // The whole string must match. It allows an optional prefix of digits and spaces,
        // optionally with a plus sign and parentheses, then a digit followed by any digits,
        // parentheses, spaces or hyphens. For example, "+12 345-678" matches as prefix "+12", a
        // space, then "3" and "45-678".
        val regex = "(\\(?\\+?[0-9 ]+\\)?)? ?[0-9][0-9() -]*"
        return Pattern.compile(regex).matcher(phone).matches()
    }

    /**
     * Empty input fails before the platform email pattern is tried.
     */
    fun isEmailValid(email: String): Boolean =
        !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun getTimePeriod(timeInMillis: Long, context: Context): String {
        // The duration is split into whole days plus leftover hours and minutes, and seconds are
        // dropped. For 90,061,000 ms, days is 1, hours is 25−24 = 1 and minutes is 1501−25·60 = 1.
        // Anything under one minute yields an empty string. A space is added after the days only
        // when hours follow, and after the hours only when minutes follow.
        val days = TimeUnit.MILLISECONDS.toDays(timeInMillis).toInt()

        val hours = (TimeUnit.MILLISECONDS.toHours(timeInMillis) - days * 24).toInt()

        val minutes = (TimeUnit.MILLISECONDS.toMinutes(timeInMillis) - TimeUnit.MILLISECONDS
            .toHours(timeInMillis) * 60).toInt()

        val tmSb = StringBuilder()

        if (days == 1) {
            tmSb.append(String.format(context.getString(R.string.day), days))
        } else if (days > 1) {
            tmSb.append(String.format(context.getString(R.string.days), days))
        }
        if (days > 0 && hours > 0) tmSb.append(" ")

        if (hours == 1) {
            tmSb.append(String.format(context.getString(R.string.hour), hours))
        } else if (hours > 1) {
            tmSb.append(String.format(context.getString(R.string.hours), hours))
        }
        if (hours > 0 && minutes > 0) tmSb.append(" ")

        if (minutes == 1) {
            tmSb.append(String.format(context.getString(R.string.minute), minutes))
        } else if (minutes > 1) {
            tmSb.append(String.format(context.getString(R.string.minutes), minutes))
        }

        return tmSb.toString()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        // Only Wi-Fi and cellular count as a connection, and any other transport reports none.
        return getConnectionType(context) != ConnectionType.NO_CONNECTION
    }

    private fun getConnectionType(context: Context): ConnectionType {
        var result = ConnectionType.NO_CONNECTION
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // From Android 9 the capabilities of the active network are read, while older versions use
        // the NetworkInfo type. Wi-Fi is tested first, so a network with both transports counts as
        // WIFI. A null ConnectivityManager leaves NO_CONNECTION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val capabilities = cm?.getNetworkCapabilities(cm.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    result = ConnectionType.WIFI
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    result = ConnectionType.DATA
                }
            }
        } else {
            cm?.let {
                val activeNetwork = cm.activeNetworkInfo
                if (activeNetwork != null) {
                    if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                        result = ConnectionType.WIFI
                    } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                        result = ConnectionType.DATA
                    }
                }
            }
        }
        return result
    }

    fun getMessageWithClickableUrl(
        completeMessage: String,
        urlText: String,
        urlToGo: String,
        context: Context,
    ): SpannableString {
        val spannableString = SpannableString(completeMessage)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlToGo)))
            }
        }

        // Only the first occurrence of urlText is linked, and urlText must occur in
        // completeMessage. Otherwise indexOf returns -1, which setSpan rejects as a span start.
        val tStart: Int = completeMessage.indexOf(urlText)
        spannableString.setSpan(
            clickableSpan,
            tStart,
            tStart + urlText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun isBluetoothPermissionGranted(context: Context): Boolean {
        // Below Android 12 the scan and connect permissions are not runtime permissions, so true
        // is returned. From Android 12 on, both must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED)
        } else {
            true
        }
    }

    /**
     * DATA stands for a cellular connection.
     */
    enum class ConnectionType {
        WIFI, DATA, NO_CONNECTION
    }
}
