/*
 * Intent helpers of the SDK (the package name is borrowed; this is not Play services): B builds a
 * view intent for a URI, E starts an intent and tells whether an activity took it.
 */
package com.google.android.gms.internal.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Uri.B(): Intent = Intent(Intent.ACTION_VIEW, this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

fun Context.E(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}
