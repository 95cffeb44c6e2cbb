package drill.questions;

/**
 * Viene lanciata quando il parser incontra una domanda in formato non corretto
 * <p>
 * Signals a block of text that does not form a valid question, for example one with no answer
 * marked correct.
 */
public class MalformedQuestionException extends Exception {

	private static final long serialVersionUID = -8705787855763515393L;

	public MalformedQuestionException() {
	}

	public MalformedQuestionException(String message, Throwable cause) {
		super(message, cause);
	}

	public MalformedQuestionException(String message) {
		super(message);
	}


	public MalformedQuestionException(Throwable cause) {
		super(cause);
	}

}
