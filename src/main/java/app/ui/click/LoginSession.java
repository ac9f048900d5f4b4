/*
 * Plain mutable holder of login request state (cancel flag, permissions, client, message id,
 * behavior, nonce, audience) with no logic.
 */
package app.ui.click;

import com.facebook.login.A_2;
import com.facebook.login.d_2;
import com.facebook.login.n_2;

import java.util.List;

public final class LoginSession {
    public boolean cancelled;
    public List permissions;
    public n_2 loginClient;
    public String messageId;
    public d_2 loginBehavior;
    public String authNonce;
    public A_2 defaultAudience;
}
