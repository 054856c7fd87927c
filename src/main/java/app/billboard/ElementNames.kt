/*
 * Names under which the code reads the element base class and the element kind enum.
 */
package app.billboard

typealias BillboardElement = AdViewController
typealias ElementType = BillboardType
