/*
 * Checks that wrong answers added through one QuestionList are found by a later list that uses
 * only the repeat-wrong set, with their pool and id kept.
 */
package drill.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.prefs.Preferences;

import org.junit.Test;

import drill.formats.text.PlainTextReader;

public class QuestionListTest {

	/** A list with the given flags, loaded from the working directory's question files. */
	private static QuestionList loaded(boolean usePreClinic, boolean useClinic, boolean repeatWrong) {
		QuestionList list = new QuestionList(usePreClinic, useClinic, repeatWrong);
		list.loadQuestions(new PlainTextReader(), null, "ISO-8859-1");
		return list;
	}

	@Test
	public void wrongClinicalAnswerIsKeptByIdApartFromThePreClinicalSet() throws Exception {
		// Clears preferences first, since that is where the wrong answers are stored.
		Preferences.userRoot().clear();
		QuestionList clinical = loaded(false, true, false);
		clinical.addWrong(clinical.get(0));

		QuestionList wrongOnly = loaded(false, false, true);
		assertEquals(1, wrongOnly.count());
		assertTrue(wrongOnly.get(0).isClinic());
		assertEquals(0, wrongOnly.get(0).getId());
	}

	@Test
	public void wrongAnswerIsKeptWhenTheStoredArrayIsFromASmallerFile() throws Exception {
		Preferences.userRoot().clear();
		// A two-byte array saved under this key stands for wrong answers stored against a smaller
		// file; adding question 3 must still work, and the wrong-only list must then hold it.
		Preferences.userRoot().putByteArray("PCclinic_wrong_3", new byte[2]);
		QuestionList preClinical = loaded(true, false, false);
		preClinical.addWrong(preClinical.get(3));

		QuestionList wrongOnly = loaded(false, false, true);
		assertEquals(1, wrongOnly.count());
		assertEquals(3, wrongOnly.get(0).getId());
	}
}
