/*
 * Builds IOException messages from the operation's string form, then " -> file" and ": reason"
 * when present; e.g. operation X, file /a and reason denied give "X -> /a: denied".
 */
package app.errors

import java.io.File
import java.io.IOException

class FileIoException : IOException {
    constructor(operation: File, file: File?, cause: String?) : super(buildMessage(operation, file, cause))
    constructor() : super()
    constructor(cause: Throwable?) : super(cause)
}

private fun buildMessage(operation: File, file: File?, reason: String?): String {
    val sb = StringBuilder(operation.toString())
    if (file != null) {
        sb.append(" -> $file")
    }
    if (reason != null) {
        sb.append(": $reason")
    }
    return sb.toString()
}
