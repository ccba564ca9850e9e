/*
 * Provides one shared parser that wraps the trimmed text of a decoded QR code in a QrContent; null
 * text gives empty content.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Context;

/**
 * Turns the text of a decoded QR code into its content.
 */
public class QrParser {

	private static QrParser instance;

	private Context context;

	/**
	 * Synchronized so that threads asking at the same moment get the same instance.
	 */
	public static synchronized QrParser getInstance() {
		if (instance == null)
			instance = new QrParser();
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public QrContent parse(String source) {
		return new QrContent(source == null ? "" : source.trim());
	}

	public static class QrContent {

		public final String text;

		QrContent(String text) {
			this.text = text;
		}
	}
}
