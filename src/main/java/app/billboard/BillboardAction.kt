/*
 * The actions that run when a tracked URL of an ad is matched: the click, closure, failure and
 * impression dispatchers.
 */
package app.billboard

typealias BillboardAction = () -> Unit

typealias WebViewAction = () -> Unit
