/*
 * Lets ChatFragment react to a pop-up input panel: it is told when the popup closes, and entered
 * text is appended to its message field.
 */
package app.ui2;

public final class DigitInputListener implements Q6.e_2, Q6.a_2 {

    public final ChatFragment host;

    public DigitInputListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void a() {
        host.onPopupDismissed();
    }

    @Override
    public void l(R6.a_2 text) {
        host.messageInput.append(text.a);
    }
}
