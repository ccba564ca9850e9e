/*
 * Holds course data and an application Context in static fields shared across the course screens.
 */
package sg.edu.tp.tpdiplomas.Courses;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

public class Courses_DataContainer {
	public static ArrayList<Hashtable<String, String>> courses;
	
	public static Context context; // Context setter is in CoursesFragment_Main
}
