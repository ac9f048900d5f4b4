/*
 * Screen that hosts a voice or video call. Its audio routing helper is a DispatchHolder built
 * from this activity, which takes the AudioManager from the application context.
 */
package th.tortanix.beechat.call;

import base.BaseActivity;

public class CallActivity extends BaseActivity {
}
