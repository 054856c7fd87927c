/*
 * The format options of a network zone config, read under the "jsonType" label.
 */
package format

interface AdFormatType
