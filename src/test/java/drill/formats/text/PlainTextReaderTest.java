/*
 * Feeds small question texts to PlainTextReader as ISO-8859-1 bytes and checks the parsed
 * questions: which blocks are kept, what ids they get, how lines are joined, and which answer
 * marks count as right.
 */
package drill.formats.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import drill.questions.Question;

public class PlainTextReaderTest {

	static List<Question> read(String text, boolean isClinic) throws Exception {
		// The third argument is passed as null, and the isClinic flag goes straight to each
		// question.
		return new PlainTextReader().loadQuestions(
				new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), "ISO-8859-1", null, isClinic);
	}

	@Test
	public void lastQuestionLoadsAndMalformedBlockIsSkipped() throws Exception {
		List<Question> questions = read("1. Primo\na) no\n*b) si\n\n"
				+ "2. Senza risposta giusta\na) no\nb) no\n\n"
				+ "3. Secondo\n*a) si\nb) no\n\n"
				+ "4. Ultimo\na) no\n>b) si", false);
		// The second block has no marked answer and is dropped, and the last block loads without a
		// trailing blank line; ids run 0, 1, 2 over the kept questions only.
		assertEquals(3, questions.size());
		String[] texts = { "Primo", "Secondo", "Ultimo" };
		for (int id = 0; id < 3; id++) {
			assertEquals(texts[id], questions.get(id).getQuestionText().trim());
			assertEquals(id, questions.get(id).getId());
		}
	}

	@Test
	public void readsNumberMarksSeveralCorrectAnswersAndContinuationLines() throws Exception {
		// Both * and > mark a right answer, and lines without a mark continue the question or
		// answer before them, joined with a newline.
		Question q = read("12) Quale\ndomanda?\na) prima\n*b) seconda\ncontinua\n>c) terza\n", true).get(0);
		assertEquals("Quale\ndomanda?", q.getQuestionText().trim());
		assertEquals(3, q.getAnswersCount());
		assertFalse(q.getAnswer(0).isCorrect());
		assertEquals("seconda\ncontinua", q.getAnswer(1).getAnswerText().trim());
		assertTrue(q.getAnswer(1).isCorrect() && q.getAnswer(2).isCorrect());
		assertTrue(q.isClinic());
	}
}
