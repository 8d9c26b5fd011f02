/*
 * Takes a Context at construction but keeps no property and defines no members.
 */
package app.parsing

import android.content.Context

class ContextConfig constructor(context: Context) {

}
