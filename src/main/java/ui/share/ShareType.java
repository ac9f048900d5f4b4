/*
 * Two share channels, email and qrCode, with ordinals 0 and 1.
 */
package ui.share;

public enum ShareType {
    email,
    qrCode
}
