package drill.questions;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JApplet;

/**
 * Classe di utilità per generare la selezione di domande in base alle preferenze utente.
 * 
 */
public class QuestionList {
	/**
	 * Holds the pre-clinical, clinical and wrong-answer sets, and the active pool built from the
	 * selected flags. The pool stays empty until loadQuestions runs.
	 */
	public QuestionList(boolean usePreClinic, boolean useClinic, boolean repeatWrong) {
		this.questions = new ArrayList<Question>();  
		questionsClinica = new ArrayList<Question>();
		questionsPreClinica = new ArrayList<Question>();
		this.UsePreClinic = usePreClinic;
		this.UseClinic = useClinic;
		this.repeatWrong = repeatWrong;
	}
	
	public int count(){
		if(questions == null) return 0;
		return questions.size();
	}
	
	public Question get(int i){
		return questions.get(i);
	}
	public void permute(){
		if(questions!=null) Collections.shuffle(questions);
	}
	
	public boolean isRepeatWrong() {
		return repeatWrong;
	}

	public void setRepeatWrong(boolean repeatWrong) {
		this.repeatWrong = repeatWrong;
		// Each setter rebuilds the pool immediately. Any earlier permute order is lost.
		this.makeNewQuestionPool(); //rigenera
	}

	public boolean isUsePreClinic() {
		return UsePreClinic;
	}

	public void setUsePreClinic(boolean usePreClinic) {
		UsePreClinic = usePreClinic;
		this.makeNewQuestionPool();
	}

	public boolean isUseClinic() {
		return UseClinic;
	}

	public void setUseClinic(boolean useClinic) {
		UseClinic = useClinic;
		this.makeNewQuestionPool();
	}

	private void makeNewQuestionPool(){
		questions = new ArrayList<Question>();
		if(this.isUsePreClinic() & (questionsPreClinica != null))
			// Carica quesiti di Pre-Clinica			
			questions.addAll(questionsPreClinica);
		if (this.isUseClinic() & (questionsClinica != null))
			// Carica quesiti di Clinica
			questions.addAll(questionsClinica);
		// Wrong questions are added on top of their source sets, so they can appear twice in the
		// pool.
		if (this.isRepeatWrong() & (wrong != null))
			questions.addAll(wrong);
	}

	public void addWrong(Question q){
			// Total count of wrong answers ever given, kept in the user preferences across runs.
			int wrongTotal = Preferences.userRoot().getInt("wrong_tot", 0);
			wrongTotal++;
			Preferences.userRoot().putInt("wrong_tot", wrongTotal);
			
			if(q.isClinic()) {
				// The default array takes the size of the current set. A stored array from a
				// larger, older file keeps its own length; one from a smaller file grows to the set.
				byte[] defClinic = new byte[questionsClinica.size()];
				byte[] wrongstatClinic = getPreference("clinic_wrong_3", defClinic);
				// One byte per question id. If a question is answered wrong more than 127 times,
				// its counter wraps to a negative value, and loadQuestions then no longer treats
				// it as wrong.
				wrongstatClinic[q.getId()]++;
				setPreference("clinic_wrong_3", wrongstatClinic);
			}
			else {
				byte[] defPreClinic = new byte[questionsPreClinica.size()];
				byte[] wrongstatPreClinic = getPreference("PCclinic_wrong_3", defPreClinic);
				wrongstatPreClinic[q.getId()]++;
				setPreference("PCclinic_wrong_3", wrongstatPreClinic);
			}				
			
			if(!wrong.contains(q))
				wrong.add(q);
			// The wrong list is reshuffled after each addition.
			Collections.shuffle(wrong);
	}
	
	/**
	 * Carica le domande di pre-clinica e di clinica e ricostruisce
	 * l'elenco delle domande sbagliate dalle preferenze utente.
	 */
	public void loadQuestions(TestReader reader, String filename, String encoding){
		try {
			// The filename parameter is ignored. Both sets are always read from fixed paths
			// relative to the working directory.
			questionsPreClinica = reader.loadQuestions(new FileInputStream("./prec.dat"), encoding, null, false);
			questionsClinica = reader.loadQuestions(new FileInputStream("./clin.dat"),encoding, null, true);
			wrong = new ArrayList<Question>();
			
			byte[] defPreClinic = new byte[questionsPreClinica.size()];
			byte[] wrongstatPC = Preferences.userRoot().getByteArray("PCclinic_wrong_3", defPreClinic);
			for(int pos = 0; pos < questionsPreClinica.size(); pos++){
				Question q = questionsPreClinica.get(pos);
				// Ids outside a stored array that is shorter than the set are ignored, so those
				// questions count as never answered wrong.
				if(q.getId() < wrongstatPC.length)
					if(wrongstatPC[q.getId()] > 0)
						wrong.add(q);
			}		
			
			byte[] defClinic = new byte[questionsClinica.size()];
			byte[] wrongstatClinic = Preferences.userRoot().getByteArray("clinic_wrong_3", defClinic);			
			for(int pos = 0; pos < questionsClinica.size(); pos++){				
				Question q = questionsClinica.get(pos);
				if(q.getId() < wrongstatClinic.length)
					if(wrongstatClinic[q.getId()] > 0) 
						wrong.add(q);
			}
									
			// The pool is rebuilt only after all three lists are ready, because it reads all of
			// them.
			makeNewQuestionPool();
								
		} catch (IOException e) {
			System.out.println(e.getMessage());								
		}
	}
	
	public void loadQuestionsInApplet(JApplet applet, TestReader reader, String filename, String encoding){
		try {
			@SuppressWarnings("unused")
			URL url = new URL(applet.getCodeBase(),filename);
		} catch (MalformedURLException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	private void  setPreference(String name, byte[] value) {
		try {
			Preferences.userRoot().putByteArray(name, value);
		} catch (RuntimeException e) {}
	}
	/**
	 * If the preferences store fails at runtime, the default array is used, which counts as no
	 * wrong answers. A stored array shorter than the default grows to its length.
	 */
	private byte[] getPreference(String name, byte[] def) {
		try {
			byte[] stored = Preferences.userRoot().getByteArray(name, def);
			return Arrays.copyOf(stored, Math.max(stored.length, def.length));
		} catch (RuntimeException e) {
			return def;
		}
	}

	int factor = 0;
	private List<Question> questions;
	private List<Question> questionsClinica;
	private List<Question> questionsPreClinica;
	private List<Question> wrong;
	private boolean UsePreClinic, UseClinic, repeatWrong;	
}
