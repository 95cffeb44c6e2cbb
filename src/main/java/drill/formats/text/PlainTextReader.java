package drill.formats.text;

import drill.questions.AnswerItem;
import drill.questions.MalformedQuestionException;
import drill.questions.Question;
import drill.questions.StatusCallback;
import drill.questions.TestReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Legge i test in formato testo semplice
 */
public class PlainTextReader implements TestReader {

	/**
	 * Reads questions written in plain text. Blank lines separate questions.
	 */
	public PlainTextReader() {
	}

	@Override
	public List<Question> loadQuestions(InputStream stream, String encoding, StatusCallback callback, boolean isClinic) throws IOException{
		BufferedReader in = null;
		StringBuilder questionData = new StringBuilder();
		List<Question> questions = new ArrayList<Question>();

		try {
			in = new BufferedReader(new InputStreamReader(stream, encoding));
			
			String line;
			// A question is built when a blank line or the end of the input is reached.
			do {
				line = in.readLine();
				if(line == null || line.trim().compareTo("") == 0){
					//fine domanda. elabora
					try{
						String data = questionData.toString().trim();
						if(data.trim().compareTo("") != 0){
							Question q = buildQuestion(data);
							// The id is the question's position in the returned list, counting
							// from 0. QuestionList uses it to index its per-question wrong-answer
							// arrays.
							q.setId(questions.size());
							if(isClinic) q.setClinic();
							questions.add(q);
							// The buffer is reset only after a successful build. Any non-blank
							// text before the blank line stays and is merged with the next block.
							questionData = new StringBuilder();
						}
					} catch (MalformedQuestionException e) {
						// A malformed block is logged and skipped, so it gets no id and does not
						// stop the other questions from loading.
						System.out.println("Malformed question: "+questionData);
						questionData = new StringBuilder();
					}
						
				} else {
					// Each line is prefixed with a newline, so the collected text starts with one.
					// trim removes it before parsing.
					questionData.append('\n');
					questionData.append(line.trim());
				}
			} while(line != null);

		} catch (IOException e) {
			// Read errors are logged and swallowed. The caller gets the questions parsed up to
			// that point, not an exception.
			System.out.println("File reading error: "+e.getMessage());
			e.printStackTrace();
		} finally {
			if(in != null)
				in.close();

		}		
		return questions;
	}

	private Question buildQuestion(String data) throws MalformedQuestionException {
		// Turns one blank-line-separated block into a Question. It fails when no answer carries a
		// correct mark.
		String[] lines = data.split("\n");
		Question question = new Question();

		int questionLineCount = 0; //e' 0 quando non ho ancora letto nessuna linea della domanda
		// An answer line has optional '>' or '*' marks, a letter, an optional dot, then ')'. For
		// example "*b) text" is correct, "c. ) text" is not an answer.
		Pattern answerPattern = Pattern.compile("^(>|\\*)*\\s*[A-Za-z]\\.?\\)(.*)");		
		// Every part of this pattern is optional, so any line matches. Group 3 removes a leading
		// number such as "12." or "3)".
		Pattern numberPattern = Pattern.compile("^(\\d*)(\\.|\\))?\\s*(.*)");
		int correctCount = 0; //conta quante risposte giuste ho trovato (=1 in un test scelta multipla)
		boolean readingAnswers = false; //flag: sono tra le risposte
		StringBuffer questionText = new StringBuffer(); //con questo costruisco il testo della domanda
		StringBuffer lastAnswerText = new StringBuffer(); //contiene il testo dell'ultima risposta che ho finito di leggere (e che non ho ancora salvato)
		boolean correct = false; //stato del flag per l'ultima risposta
		for(int i=0; i<lines.length; i++){
			//Prova a vedere se la linea è una risposta
			Matcher matcher = answerPattern.matcher(lines[i].trim());			
			if(matcher.matches()){
				//la linea contiene una risposta
				readingAnswers = true; //sono in fase di lettura risposte
				String answerText = matcher.group(2);
				String correctMark = matcher.group(1);
				// The previous answer is saved only when a new one begins, together with its own
				// correct flag. The last answer is saved after the loop.
				if(lastAnswerText.length() > 0) question.addAnswer(new AnswerItem(lastAnswerText.toString(), correct));
				correct = false; //flag corretta
				if((correctMark != null) && (correctMark.trim().length() > 0)){
					//risposta corretta
					correct = true; 
					correctCount++;
				}
				lastAnswerText = new StringBuffer();
				lastAnswerText.append(answerText);
			}  else {
				//non è una risposta:
				//o è una linea che fa parte del testo della domanda, o è una linea che fa parte
				//del testo di una risposta
				String qText = lines[i].trim();
				if(qText.length()==0) continue; //salta
				// The number is removed only from the first question line. Continuation lines of
				// an answer also pass through here while no question text has been read.
				if(questionLineCount == 0){
					//provo a vedere se c'è il numero della domanda
					Matcher numberMatcher = numberPattern.matcher(qText);
					if (numberMatcher.matches()){
						//è il numero della la domanda								
						qText = numberMatcher.group(3);									
					}
				} 
				if(!readingAnswers){
					//sono nel testo della domanda
					questionText.append(qText);
					questionText.append('\n');
					questionLineCount++;
				} else { 
					//sono nel testo della risposta
					lastAnswerText.append('\n');
					lastAnswerText.append(qText);
				}
			} 
		}
		if(lastAnswerText.length() > 0) question.addAnswer(new AnswerItem(lastAnswerText.toString(), correct));
		question.setQuestionText(questionText.toString());
		// More than one correct mark is accepted. Only zero correct marks is rejected.
		if(correctCount == 0) throw new MalformedQuestionException("Malformed: "+question.getQuestionText());
		return question;
	}
}
