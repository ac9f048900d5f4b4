// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a created open chat
// room.
package com.linecorp.linesdk.openchat;

public class OpenChatRoomInfo {
}
