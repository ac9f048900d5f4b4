/*
 * Shows the photo, display name and email of the signed-in Firebase user. onCreate returns before
 * touching the views when no user is signed in, and onStart, which runs after it, then finishes
 * the screen and opens AuthEmail. The activity extends AppCompatActivity directly rather than
 * BaseActivity.
 */
package th.tortanix.beechat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ProfileEmailActivity extends AppCompatActivity {
    public FirebaseAuth auth;
    public TextView nameView;
    public TextView emailView;
    public ImageView avatarView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.foregroun_profile);

        SystemBarInsets.edgeToEdge(this);

        SystemBarInsets.padContent(this);

        // Assigned before the null-user return, so onStart can always read auth.
        auth = FirebaseAuth.getInstance();

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name_view);
        emailView = (TextView) findViewById(R.id.email_view);

        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            // onStart sends a signed-out user to the sign-in screen
            return;
        }

        // Display profile information
        RequestManager requestManager = Glide.with(this);
        Uri photoUrl = user.getPhotoUrl();
        // The model and isModelSet are set by hand before into() starts loading into avatarView;
        // getPhotoUrl can be null for an account without a photo.
        DrawableTypeRequest<Uri> request = requestManager.fromUri();
        request.load(photoUrl);
        request.into(avatarView);
        // getDisplayName and getEmail may be null, and TextView.setText turns null into empty
        // text.
        nameView.setText(user.getDisplayName());
        emailView.setText(user.getEmail());
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The same check as in onCreate, repeated on every start, so a user who signs out while
        // away is sent back to AuthEmail.
        if (auth.getCurrentUser() == null) {

            // finish() only schedules the close, so startActivity after it still launches
            // AuthEmail.
            finish();
            startActivity(new Intent(this, AuthEmail.class));

        }

    }

}
