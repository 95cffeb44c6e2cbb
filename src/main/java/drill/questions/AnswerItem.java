package drill.questions;

/**
 * Una risposta di una domanda, con l'indicazione se è corretta
 */
public class AnswerItem {

	private String answerText;
	private boolean correct;

	/**
	 * Text and correctness are set only here and never change afterwards.
	 */
	public AnswerItem(String answerText, boolean correct) {
		this.answerText = answerText;
		this.correct = correct;
	}

	public String getAnswerText() {
		return answerText;
	}

	public boolean isCorrect() {
		return correct;
	}
}
