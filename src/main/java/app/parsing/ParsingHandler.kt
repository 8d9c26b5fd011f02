/*
 * Keeps a ParsingProcessor in a private property and exposes no members.
 */
package app.parsing

import app.processor.ParsingProcessor

class ParsingHandler constructor(private val parsingProcessor: ParsingProcessor) {

}
