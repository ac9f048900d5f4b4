/*
 * POST request that checks the email typed on the registration screen; EmailTextWatcher creates
 * it, and RegisterVerifyListener and EmailErrorListener receive the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.RegisterActivity;

public final class CheckEmailRequest extends JsonApiRequest {

    public final EmailTextWatcher watcher;

    public CheckEmailRequest(EmailTextWatcher watcher,
                             RegisterVerifyListener listener,
                             EmailErrorListener errorListener) {
        super(
                Method.POST,
                "https://api.service.example/api/v2/method/app.checkEmail.inc.php",
                null,
                listener,
                errorListener);

        this.watcher = watcher;
    }

    @Override
    public final Map<String, String> getParams() {
        // The address is read from RegisterActivity through the watcher's holder each time
        // getParams runs, so it carries the email value current at that moment; holder.context
        // must be a RegisterActivity or the cast throws.
        Map<String, String> params = new HashMap<>();
        params.put(
                "email",
                ((RegisterActivity) watcher.holder.context).email
        );
        return params;
    }
}
