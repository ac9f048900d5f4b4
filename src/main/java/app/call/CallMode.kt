/*
 * Arrangement of the two video tiles on the call screen: SPLIT stacks the remote tile above the
 * local one, REMOTE shows the remote feed large with a local thumbnail, and LOCAL shows the local
 * feed large with a remote thumbnail. Tapping a tile switches between them (see CallModeAction).
 */
package app.call

enum class CallMode {
    SPLIT,
    REMOTE,
    LOCAL,
}
