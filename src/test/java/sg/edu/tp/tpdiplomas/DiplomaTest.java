/*
 * Tests for the courses XML parser and for the course list filter, run under Robolectric for a
 * real Context and file storage. parse points Courses_DataContainer.context at the application,
 * writes the XML to courses.xml through Screens.storeFile, and lets DiplomaParser read it back.
 * shown builds a DiplomaListAdapter over a fixed list of four courses with a filter mode and a
 * term. It returns the names the adapter keeps, in order. The tests use mode 0 for school, 1 for
 * name and 2 for minimum COP.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.edu.tp.tpdiplomas.Courses.Courses_DataContainer;

@RunWith(RobolectricTestRunner.class)
public class DiplomaTest {

    /**
     * startParsing takes no XML argument, so the context and the stored file must both be in place
     * before it is called.
     */
    private static ArrayList<Hashtable<String, String>> parse(String xml) throws Exception {
        Courses_DataContainer.context = RuntimeEnvironment.getApplication();
        Screens.storeFile("courses.xml", xml);
        return new DiplomaParser().startParsing();
    }

    @Test
    public void parserReadsEachCourseWithAllSixKeys() throws Exception {
        // The first course has padded name text, a CDATA description containing a raw ampersand,
        // and no url; the second has only a name and a url. The expected results are trimmed
        // names, CDATA kept verbatim, and every missing key returned as an empty string.
        ArrayList<Hashtable<String, String>> courses = parse("<courses><course><name> Diploma in Law </name>"
                + "<school>Business</school><code>T10</code><cop>15</cop>"
                + "<description><![CDATA[<p>Contracts & courts</p>]]></description></course>"
                + "<course><name>Diploma in Art</name><url>http://courses.example/art</url></course></courses>");
        assertEquals(2, courses.size());
        assertEquals("Diploma in Law", courses.get(0).get("name"));
        assertEquals("<p>Contracts & courts</p>", courses.get(0).get("description"));
        assertEquals("", courses.get(0).get("url"));
        assertEquals("", courses.get(1).get("school"));
        assertEquals("http://courses.example/art", courses.get(1).get("url"));
    }

    @Test
    public void parserKeepsTheCoursesBeforeABrokenPart() throws Exception {
        // The second course closes with a mismatched tag. The parser still returns the first
        // complete course, so an error part-way through does not discard earlier results.
        ArrayList<Hashtable<String, String>> courses = parse("<courses><course><name>A</name></course><course><name>B</oops>");
        assertEquals(1, courses.size());
        assertEquals("A", courses.get(0).get("name"));
    }

    /**
     * Every sample course shares code T00, so only name, school and cop vary between the filter
     * cases.
     */
    private static Hashtable<String, String> course(String name, String school, String cop) {
        Hashtable<String, String> course = new Hashtable<String, String>();
        course.put("name", name);
        course.put("school", school);
        course.put("cop", cop);
        course.put("code", "T00");
        return course;
    }

    /**
     * Common Entry has the non-numeric COP '-'. The score filter never keeps it, while an empty
     * name term keeps all four courses.
     */
    private static final ArrayList<Hashtable<String, String>> COURSES = new ArrayList<Hashtable<String, String>>(List.of(
            course("Diploma in Business", "Business", "14"),
            course("Diploma in Accounting", "Business", "13"),
            course("Diploma in Business IT", "Informatics & IT", "20"),
            course("Common Entry", "Other", "-")));

    private static List<String> shown(int what, String term) {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter applies the filter when built, so getCount and getItem already cover only
        // the matching courses.
        DiplomaListAdapter adapter = new DiplomaListAdapter(context, R.layout.courses_diploma_row, COURSES, what, term);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(adapter.getItem(i).get("name"));
        return names;
    }

    @Test
    public void schoolFilterKeepsOnlyThatSchoolExactly() {
        // School matching is exact and case-sensitive: 'business' keeps nothing.
        assertEquals(List.of("Diploma in Business", "Diploma in Accounting"), shown(0, "Business"));
        assertEquals(List.of(), shown(0, "business"));
    }

    @Test
    public void nameFilterMatchesAnyPartIgnoringCase() {
        // 'BUSINESS' matches both names that contain Business in any case, and an empty term
        // matches every course.
        assertEquals(List.of("Diploma in Business", "Diploma in Business IT"), shown(1, "BUSINESS"));
        assertEquals(4, shown(1, "").size());
    }

    @Test
    public void scoreFilterKeepsCoursesWhoseCopIsAtLeastTheScore() {
        // A course is kept when its COP is at least the score: 14 keeps the courses at 14 and 20,
        // 15 keeps only 20, and 21 keeps none.
        assertEquals(List.of("Diploma in Business", "Diploma in Business IT"), shown(2, "14"));
        assertEquals(List.of("Diploma in Business IT"), shown(2, "15"));
        assertEquals(List.of(), shown(2, "21"));
    }
}
