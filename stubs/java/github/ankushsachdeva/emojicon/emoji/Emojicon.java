/*
 * Stand-in for the emojicon library's Emojicon (github.ankushsachdeva.emojicon), which is not
 * served from the registries: one emoji as its text.
 */
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
