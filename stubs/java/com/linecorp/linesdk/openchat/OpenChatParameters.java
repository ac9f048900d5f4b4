// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the settings of an open
// chat room to create.
package com.linecorp.linesdk.openchat;

public class OpenChatParameters {
}
