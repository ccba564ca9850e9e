package sg.edu.tp.tpdiplomas;

import android.content.Context;

public class DpToPxConverter {

	private float density;

	public DpToPxConverter(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Pixels for the given dp on this screen, e.g. 10 dp at density 2 gives 20 px.
	 */
	public int convert(int dp) {
		return Math.round(dp * density);
	}
}
