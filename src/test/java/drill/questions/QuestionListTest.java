package drill.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.prefs.Preferences;

import org.junit.Test;

import drill.formats.text.PlainTextReader;

public class QuestionListTest {

	@Test
	public void wrongClinicalAnswerIsKeptByIdApartFromThePreClinicalSet() throws Exception {
		Preferences.userRoot().clear();
		QuestionList clinical = new QuestionList(false, true, false);
		clinical.loadQuestions(new PlainTextReader(), null, "ISO-8859-1");
		clinical.addWrong(clinical.get(0));

		QuestionList wrongOnly = new QuestionList(false, false, true);
		wrongOnly.loadQuestions(new PlainTextReader(), null, "ISO-8859-1");
		assertEquals(1, wrongOnly.count());
		assertTrue(wrongOnly.get(0).isClinic());
		assertEquals(0, wrongOnly.get(0).getId());
	}

	@Test
	public void wrongAnswerIsKeptWhenTheStoredArrayIsFromASmallerFile() throws Exception {
		Preferences.userRoot().clear();
		Preferences.userRoot().putByteArray("PCclinic_wrong_3", new byte[2]);
		QuestionList preClinical = new QuestionList(true, false, false);
		preClinical.loadQuestions(new PlainTextReader(), null, "ISO-8859-1");
		preClinical.addWrong(preClinical.get(3));

		QuestionList wrongOnly = new QuestionList(false, false, true);
		wrongOnly.loadQuestions(new PlainTextReader(), null, "ISO-8859-1");
		assertEquals(1, wrongOnly.count());
		assertEquals(3, wrongOnly.get(0).getId());
	}
}
