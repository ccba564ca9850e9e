package sg.edu.tp.tpdiplomas;

/**
 * A page that deals with the back button itself before MainActivity does.
 */
public abstract class ContentFragmentWithBackHandled extends ContentFragment {

	public ContentFragmentWithBackHandled(String title) {
		super(title);
	}

	/**
	 * Returns false when the press has been dealt with here, true to let the activity go back.
	 */
	public abstract boolean backPressed();
}
