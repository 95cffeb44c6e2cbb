package drill.questions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Parser del file delle domande nel formato usato dal programma
 */
public interface TestReader {
	/**
	 * Parses a question file. isClinic marks every returned question as clinical. The encoding is
	 * the charset used to decode the stream.
	 */
	public List<Question> loadQuestions(InputStream stream, String encoding, StatusCallback callback, boolean isClinic) throws IOException;
}
