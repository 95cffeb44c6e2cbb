/*
 * Starts the program through its main method and checks the window it opens: its title, its size,
 * its first question, and how drill.locale picks the text bundle. part gives other tests
 * reflective access to private fields, and start is reused to open a second run. Every frame is
 * disposed after each test, so a later start finds only its own window.
 */
package drill;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DrillSystemAppTest {

	@Before
	public void clearPreferences() throws Exception {
		Preferences.userRoot().clear();
	}

	@After
	public void closeWindows() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	/** Reads one of the form's private parts, such as a check box or a label. */
	static <T> T part(Object form, String name, Class<T> type) throws Exception {
		// getDeclaredField looks only at the object's own class, so the name must be a field
		// declared there, not an inherited one.
		Field field = form.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return type.cast(field.get(form));
	}

	/** Runs the program's start and returns the window it opened. */
	static DrillSystemApp start() {
		DrillSystemApp.main(new String[0]);
		// main is expected to have shown its window by the time it returns, and the first visible
		// DrillSystemApp frame is taken.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof DrillSystemApp && frame.isVisible())
				return (DrillSystemApp) frame;
		throw new AssertionError("no window opened");
	}

	@Test
	public void startOpensTheFormOnThePreClinicalQuestions() throws Exception {
		DrillSystemApp app = start();
		assertEquals(Messages.getString("standalone.title"), app.getTitle());
		assertEquals(590, app.getWidth());
		assertEquals(535, app.getHeight());

		DrillForm form = (DrillForm) app.getContentPane();
		part(form, "CBusePreClinic", JCheckBox.class).setSelected(true);
		assertEquals("Quale organello cellulare è la sede principale della sintesi di ATP?",
				part(form, "questionText", JTextPane.class).getText().trim());
		assertEquals(5, part(form, "answersPanel", JPanel.class).getComponentCount());
	}

	@Test
	public void drillLocalePicksItsBundleOrFallsBackToTheBase() throws Exception {
		Locale before = Locale.getDefault();
		try {
			// The en bundle gives the English title; for fr the test expects the base Italian
			// text.
			System.setProperty("drill.locale", "en");
			assertEquals("Drill - Medicine state exam", start().getTitle());
			closeWindows();
			System.setProperty("drill.locale", "fr");
			assertEquals("Drill - Esame di stato di Medicina", start().getTitle());
		} finally {
			System.clearProperty("drill.locale");
			// The default locale is restored as well, since starting the program with drill.locale
			// changes it.
			Locale.setDefault(before);
		}
	}
}
