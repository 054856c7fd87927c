/*
 * The native-ad layout inflater that AdRequestContext takes (and does not keep); no code in the
 * tree calls a member of it.
 */
package nativead

class NativeLayoutInflater
