/*
 * Values shared by the screens that implement this interface.
 */
package constants;

public interface AppConstants {
    /**
     * Name of the picked or captured photo in the app's Pictures folder, used by every step that
     * saves, rescales or uploads it.
     */
    String PHOTO_FILE_NAME = "photo.jpg";

    /**
     * Name of the picture being posted in the app's Pictures folder, used by every step that
     * saves, rescales or uploads it.
     */
    String IMAGE_FILE_NAME = "image.jpg";
}
