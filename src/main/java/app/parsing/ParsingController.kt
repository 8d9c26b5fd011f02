/*
 * Keeps a ParsingProcessor privately; neither it nor its empty companion exposes members.
 */
package app.parsing

import app.processor.ParsingProcessor

class ParsingController(private val parsingProcessor: ParsingProcessor) {

    companion object

}
