// Stand-in for the Facebook SDK (com.facebook.login.widget), which is not served: the tool tip
// shown over a login button. The stand-in's button shows no tool tip, so there is none to dismiss.
package com.facebook.login.widget;

public class ToolTipPopup {
    public void dismiss() {
    }
}
