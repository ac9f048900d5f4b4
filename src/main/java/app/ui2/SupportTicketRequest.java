/*
 * Builds a POST that submits a support ticket from FormFragment's three field values. Success goes
 * to ActivityFinishListener and failure goes to SupportTicketErrorListener.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;

public final class SupportTicketRequest extends JsonApiRequest {
    public final FormFragment owner;

    public SupportTicketRequest(FormFragment formFragment, ActivityFinishListener activityFinishListener, SupportTicketErrorListener supportTicketErrorListener) {
        super(1, "https://chatapp.example/api/v2/method/support.sendTicket.inc.php", null, activityFinishListener, supportTicketErrorListener);
        this.owner = formFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        FormFragment fragment = this.owner;
        // The fragment's first, second and third values map to email, subject and detail in that
        // order, and they are read when the body is built, not at construction.
        params.put("email", fragment.firstValue);
        params.put("subject", fragment.secondValue);
        params.put("detail", fragment.thirdValue);
        return params;
    }
}
