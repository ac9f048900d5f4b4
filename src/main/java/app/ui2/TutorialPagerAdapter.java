/*
 * Supplies the pages of a swipeable sequence for RegisterActivity (kind 0) or WelcomeActivity (any
 * other kind), using that activity's layouts array as the page list. e inflates layouts[pos], adds
 * the view to the pager and returns it as the page object. f matches a view to its page by
 * identity, a removes the view again, and c reports the page count. For registration pages, e also
 * stores each page's widgets in the activity's fields and wires their listeners, so those fields
 * are set only for pages that have been created.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.WelcomeActivity;

public final class TutorialPagerAdapter extends PagerAdapter {

	public final int kind;
	@NonNull
	public final AppCompatActivity context;
	/**
	 * The same activity as context, under the name the registration click listeners read.
	 */
	public final AppCompatActivity host;

	public TutorialPagerAdapter(@NonNull final AppCompatActivity context, int kind) {
		this.kind = kind;
		this.context = context;
		this.host = context;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		switch (kind) {
			default: {
				return view == obj;
			}
			case 0: {
				return view == obj;
			}
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		switch (kind) {
			default: {
				container.removeView((View) object);
				break;
			}
			case 0: {
				container.removeView((View) object);
				break;
			}
		}
	}

	@NonNull
	@Override
	public final Object instantiateItem(ViewGroup container, final int pos) {
		switch (kind) {
			case 0: {
				RegisterActivity context = (RegisterActivity) this.context;
				final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// pos runs from 0 to layouts.length - 1, because c returns that length for the
				// same activity.
				View view = inflater.inflate(context.layouts[pos], container, false);
				container.addView(view);

				switch (pos) {
					case 1: {
						context.avatarView = view.findViewById(R.id.imageView1);
						if (context.photoPath != null && context.photoPath.length() > 0) {
							// A photo chosen earlier is shown again whenever this page is rebuilt,
							// so leaving and returning to the page does not lose it.
							context.avatarView.setImageURI(FileProvider.getUriForFile(context, "th.tortanix.beechat.fileprovider", new File(context.photoPath)));
						}
						Button hitButton = view.findViewById(R.id.button3);
						hitButton.setOnClickListener(new RegisterButtonListener(this, 8));
						break;
					}
					case 2: {
						// Pages 2, 3 and 4 all write photoView, so it refers to whichever of them
						// was created last.
						context.photoView = view.findViewById(R.id.backImage);
						context.actionButton = view.findViewById(R.id.button10);
						context.actionButton.setOnClickListener(new RegisterButtonListener(this, 0));
						break;
					}
					case 3: {
						context.photoView = view.findViewById(R.id.introImage);
						context.firstButton = view.findViewById(R.id.button9);
						context.secondButton = view.findViewById(R.id.button6);
						context.firstButton.setOnClickListener(new RegisterButtonListener(this, 1));
						context.secondButton.setOnClickListener(new RegisterButtonListener(this, 2));
						break;
					}
					case 4: {
						context.photoView = view.findViewById(R.id.introImage);
						context.locationButton = view.findViewById(R.id.button4);
						context.locationButton.setOnClickListener(new RegisterButtonListener(this, 3));
						break;
					}
					case 0: {
						context.usernameInput = view.findViewById(R.id.inputUsername);
						context.passwordInput = view.findViewById(R.id.inputPassword);
						context.fullnameEditText = view.findViewById(R.id.inputFullname);
						context.emailInput = view.findViewById(R.id.inputEmail);
						context.bioInput = view.findViewById(R.id.inputBio);

						context.termsText = view.findViewById(R.id.textTerms);
						context.registerButton = view.findViewById(R.id.buttonRegister);
						context.agreeCheckBox = view.findViewById(R.id.checkAgree);
						context.loginText = view.findViewById(R.id.textLogin);
						context.forgotText = view.findViewById(R.id.textForgot);
						context.registerButton.setOnClickListener(new RegisterButtonListener(this, 4));
						context.termsText.setOnClickListener(new RegisterButtonListener(this, 5));
						context.loginText.setOnClickListener(new RegisterButtonListener(this, 6));
						context.forgotText.setOnClickListener(new RegisterButtonListener(this, 7));
						// Title, subtitle and footer are looked up in the activity's own layout,
						// not in this page's view.
						context.titleText = context.findViewById(R.id.textTitle);
						context.subtitleText = context.findViewById(R.id.textSubtitle);
						context.footerText = context.findViewById(R.id.textFooter);

						context.usernameInput.addTextChangedListener(new RegisterEmailWatcher(this));
						context.passwordInput.addTextChangedListener(new FieldValidationWatcher(this, 1));
						context.fullnameEditText.addTextChangedListener(new FieldValidationWatcher(this, 0));
						context.emailInput.addTextChangedListener(new EmailTextWatcher(this));
						break;
					}
				}

				// Called after binding for every registration page, including positions that match
				// no case.
				context.updateNavigation();
				return view;
			}
			default: {
				WelcomeActivity context = (WelcomeActivity) this.context;
				final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(context.layouts[pos], container, false);
				container.addView(view);
				return view;
			}
		}
	}

	@Override
    public final int getCount() {
        // Must follow the same kind-to-activity mapping as instantiateItem, so both read the same
        // layouts array.
        switch (kind) {
            default:
                return ((WelcomeActivity) context).layouts.length;
            case 0:
                return ((RegisterActivity) context).layouts.length;
        }
    }
}
