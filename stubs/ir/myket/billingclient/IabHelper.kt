// Stand-in for the Myket in-app billing client (a billing service that is not rebuilt here). The
// app only makes it; nothing here takes a payment or reports a purchase, so every user is unpaid.
package ir.myket.billingclient

import android.content.Context

class IabHelper(context: Context)
