// Stand-in for the Facebook SDK (com.facebook), which is not served: watches text fields for user
// data matching rules that come from the Facebook server. No rules can be fetched here, so no field
// matches and nothing is recorded.
package com.facebook.appevents.aam;

import android.widget.EditText;

public final class MetadataViewObserver {
    public void processEditText(EditText view) {
    }
}
