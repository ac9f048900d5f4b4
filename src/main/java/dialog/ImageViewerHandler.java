/*
 * Marks the image viewer activity as the host that its dialogs report to.
 */
package dialog;

public interface ImageViewerHandler {
}
