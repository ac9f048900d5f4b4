// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the open chat info screen,
// reduced to the view model its category dialog writes to.
package com.linecorp.linesdk.openchat.ui;

import androidx.fragment.app.Fragment;

public class OpenChatInfoFragment extends Fragment {
    public OpenChatInfoViewModel viewModel;
}
