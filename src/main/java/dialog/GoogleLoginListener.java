/*
 * A host that lets its fragment pick an image or a video from the gallery or take a photo.
 */
package dialog;

public interface GoogleLoginListener {
    void pickImageFromGallery();
    void takePhoto();
    void pickVideoFromGallery();
}
