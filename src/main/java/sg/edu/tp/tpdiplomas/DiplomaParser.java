package sg.edu.tp.tpdiplomas;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import sg.edu.tp.tpdiplomas.Courses.Courses_DataContainer;

/**
 * Reads courses.xml from the app's files directory. Each course element becomes one table with
 * the keys name, school, code, cop, description and url, e.g.
 * {@code <course><name>Business</name><school>Business</school>...</course>}.
 */
public class DiplomaParser {

	static final String FILE_NAME = "courses.xml";
	static final String COURSE = "course";
	static final List<String> KEYS = Arrays.asList("name", "school", "code", "cop", "description", "url");

	/**
	 * The courses in file order. Parsing stops at the first error, keeping the courses read until
	 * then.
	 */
	public ArrayList<Hashtable<String, String>> startParsing() {
		ArrayList<Hashtable<String, String>> courses = new ArrayList<Hashtable<String, String>>();
		Hashtable<String, String> course = null;
		try {
			FileInputStream in = new FileInputStream(new File(Courses_DataContainer.context.getFilesDir(), FILE_NAME));
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					String tag = parser.getName();
					if (event == XmlPullParser.START_TAG) {
						if (COURSE.equals(tag)) {
							course = new Hashtable<String, String>();
							for (String key : KEYS)
								course.put(key, "");
						} else if (course != null && KEYS.contains(tag)) {
							course.put(tag, parser.nextText().trim());
						}
					} else if (event == XmlPullParser.END_TAG && COURSE.equals(tag) && course != null) {
						courses.add(course);
						course = null;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return courses;
	}
}
