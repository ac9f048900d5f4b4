// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: holds the category chosen
// for a new open chat, NotSelected until the user picks one.
package com.linecorp.linesdk.openchat.ui;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.openchat.OpenChatCategory;

public class OpenChatInfoViewModel extends ViewModel {
    public final MutableLiveData<OpenChatCategory> category =
            new MutableLiveData<>(OpenChatCategory.NotSelected);
    // Follows the screen's check box (set by app.ui.CheckedListener).
    public final AtomicBoolean checked = new AtomicBoolean(false);

    // The screen's preferences and the LINE API client it would create the chat room with.
    private final SharedPreferences sharedPreferences;
    private final LineApiClient lineApiClient;

    public OpenChatInfoViewModel(SharedPreferences sharedPreferences, LineApiClient lineApiClient) {
        this.sharedPreferences = sharedPreferences;
        this.lineApiClient = lineApiClient;
    }
}
