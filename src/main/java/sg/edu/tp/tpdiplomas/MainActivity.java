package sg.edu.tp.tpdiplomas;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The start: the shared header above a content frame that holds one ContentFragment at a time,
 * beginning with HomeFragment. Each page replaces the previous one on the back stack.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// On a restore the fragment manager brings back the pages itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, new HomeFragment())
					.commit();
		}
	}

	public void replaceContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
						R.anim.slide_in_from_left, R.anim.slide_out_to_right)
				.replace(R.id.fragment_content, fragment)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Takes the given page off the screen: a page on the back stack is popped so the one before
	 * it shows again.
	 */
	public void removeContent(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0)
			fragmentManager.popBackStack();
		else
			fragmentManager.beginTransaction().remove(fragment).commit();
	}

	public void goBackToHome() {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showAlertDialog(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.dlg_btn_ok, null)
				.show();
	}

	/**
	 * Shows or hides the header and its separator, e.g. around a fullscreen video.
	 */
	public void showCustomActionBar(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		findViewById(R.id.main_header).setVisibility(visibility);
		findViewById(R.id.main_seperator).setVisibility(visibility);
	}

	/**
	 * A page that handles back itself is asked first; it returns false once it has dealt with the
	 * press.
	 */
	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		if (current instanceof ContentFragmentWithBackHandled
				&& !((ContentFragmentWithBackHandled) current).backPressed())
			return;
		super.onBackPressed();
	}
}
