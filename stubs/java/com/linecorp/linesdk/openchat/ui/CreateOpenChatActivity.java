// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the screen that creates a
// LINE open chat. Without the SDK no LINE API client can be built, so there is none to hand out.
package com.linecorp.linesdk.openchat.ui;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.linecorp.linesdk.api.LineApiClient;

public class CreateOpenChatActivity extends AppCompatActivity {
    @Nullable
    public LineApiClient getLineApiClient() {
        return null;
    }
}
