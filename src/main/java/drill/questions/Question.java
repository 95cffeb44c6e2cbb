/*
 * Holds one parsed question: its text, an ordered list of answer choices, an id, a clinic flag and
 * an optional explanation. Answers are appended in order by addAnswer, reordered in place by
 * shuffle, and read by index or as an array.
 */
package drill.questions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Modella una domanda con la corrispondente risposta corretta
 */
public class Question {

	private int id;	
	/**
	 * Starts false; setClinic can only turn it on, never off.
	 */
	private boolean isClinic;
	private String explanation;

	public void shuffle(){
		Collections.shuffle(answers);
	}
	public boolean isClinic(){
		return this.isClinic;
	}
	public void setClinic(){
		isClinic = true;
	}
	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getQuestionText(){
		return this.questionText;
	}

	public AnswerItem[] getAnswers(){
		return this.answers.toArray(new AnswerItem[answers.size()]);
	}
	public void addAnswer(AnswerItem answer){
		this.answers.add(answer);
	}
	/**
	 * The index follows the current order, so it can change after shuffle.
	 */
	public AnswerItem getAnswer(int i){
		return this.answers.get(i);
	}
	public int getAnswersCount() {
		return this.answers.size();
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	private String questionText; 
	private List<AnswerItem> answers = new ArrayList<AnswerItem>();
}
