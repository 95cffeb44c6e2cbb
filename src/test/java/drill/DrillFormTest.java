/*
 * Drives the Swing quiz form through its private parts, read by reflection with
 * DrillSystemAppTest.part, and checks what it shows after each click. Each test starts from
 * cleared user preferences and a new DrillForm. The form's check boxes choose the question pools,
 * and the counters show their sizes: four pre-clinical questions and three clinical ones. Helpers
 * tick answers by their text and press the one button that first grades and then moves on, or jump
 * to a number typed in the nextTimeout field. Several tests build a second form or a second run to
 * check what is remembered.
 */
package drill;

import static drill.DrillSystemAppTest.part;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletStub;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DrillFormTest {

	private DrillForm form;

	@Before
	public void newForm() throws Exception {
		// Clears the stored preferences, so pool choices, timer settings and wrong answers saved
		// by an earlier test do not change what the new form shows.
		Preferences.userRoot().clear();
		form = new DrillForm();
	}

	private JCheckBox box(String name) throws Exception {
		return part(form, name, JCheckBox.class);
	}

	private JButton button(String name) throws Exception {
		return part(form, name, JButton.class);
	}

	private String label(String name) throws Exception {
		return part(form, name, JLabel.class).getText();
	}

	private JCheckBox answer(int index) throws Exception {
		// The answers panel holds one check box per answer in the order shown, so index 0 is the
		// top answer.
		return (JCheckBox) part(form, "answersPanel", JPanel.class).getComponent(index);
	}

	private String question() throws Exception {
		return part(form, "questionText", JTextPane.class).getText().trim();
	}

	private void goTo(String number) throws Exception {
		// The target number goes in the nextTimeout field, which the GoQst button reads;
		// goToShowsThatQuestion relies on this.
		part(form, "nextTimeout", JTextField.class).setText(number);
		SwingUtilities.invokeAndWait(button("GoQst")::doClick); // on the event thread, as a click
	}

	/** Ticks the answers whose text holds one of the given words, then presses the check button. */
	private void answer(String... words) throws Exception {
		for (int i = 0; i < part(form, "answersPanel", JPanel.class).getComponentCount(); i++)
			for (String word : words)
				if (answer(i).getText().contains(word))
					answer(i).setSelected(true);
		// The same button grades on one press and moves on with the next, as its text switching
		// between check and next shows in the tests below.
		button("nextBtn").doClick();
	}

	private static String questionNo(int number, int count) {
		// mainform.question is a format that takes the 1-based position and the pool size, for
		// example 2 and 4 for the second of four.
		return String.format(Messages.getString("mainform.question"), number, count);
	}

	@Test
	public void setBoxesKeepTheCounterOnTheQuestionShown() throws Exception {
		box("CBusePreClinic").setSelected(true);
		assertEquals(questionNo(1, 4), label("questionNo"));
		button("nextBtn").doClick(); // nothing ticked: a wrong answer
		button("nextBtn").doClick();
		// One press grades and the second moves on, so the form shows question 2 of the four
		// pre-clinical ones.
		assertEquals(questionNo(2, 4), label("questionNo"));
		box("CBuseClinic").setSelected(true);
		// Adding the three clinical questions grows the count to 7 while the counter stays on
		// question 2.
		assertEquals(questionNo(2, 7), label("questionNo"));
		box("repeatWrong").setSelected(true);
		// Repeating wrong answers adds the one just missed: 4 + 3 + 1 = 8.
		assertEquals(questionNo(2, 8), label("questionNo"));
	}

	@Test
	@SuppressWarnings("removal")
	public void appletInitAppliesTheHostParameters() throws Exception {
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("timer", "5");
		parameters.put("mixanswers", "y");
		parameters.put("timeron", "y");
		parameters.put("repeatwrong", "y");
		// The proxy answers each stub call by looking up its first argument in the map, which
		// serves getParameter(name).
		form.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, method, args) -> parameters.get(args[0])));
		form.init();
		// Each parameter sets one control: timer sets the seconds field, mixanswers sets answer
		// shuffling, timeron sets the timer box and repeatwrong sets repeating wrong answers.
		assertEquals("5", part(form, "timerVal", JTextField.class).getText());
		assertTrue(box("shuffleAns").isSelected());
		assertTrue(box("timerSet").isSelected());
		assertTrue(box("repeatWrong").isSelected());
	}

	@Test
	public void setBoxesChooseThePoolAndAreRemembered() throws Exception {
		box("CBuseClinic").setSelected(true);
		// With only the clinical pool chosen, its first question is shown as question one of
		// three.
		assertEquals("Il segno di Murphy è tipico di:", question());
		assertEquals(questionNo(1, 3), label("questionNo"));
		box("CBusePreClinic").setSelected(true);
		assertEquals(questionNo(1, 7), label("questionNo"));

		// A new form reads the remembered boxes back, so both pools are in use again, with 4 + 3 =
		// 7 questions.
		form = new DrillForm();
		assertTrue(box("CBusePreClinic").isSelected() && box("CBuseClinic").isSelected());
		assertEquals(questionNo(1, 7), label("questionNo"));
	}

	@Test
	public void checkGradesTheRightAnswers() throws Exception {
		box("CBusePreClinic").setSelected(true);
		goTo("2");
		// On question 2 the right answers are the ones that hold ACTH and TSH, and ticking exactly
		// those grades as OK.
		answer("ACTH", "TSH");
		assertTrue(label("status").contains("OK"));
		assertEquals(String.format(Messages.getString("mainform.answers.corrent"), 1), label("correctAnswers"));
		assertEquals(String.format(Messages.getString("mainform.answers.wrong"), 0), label("wrongAnswers"));
		// After grading, right answers are tinted #55AA55, here at positions 0 and 2, and the
		// button turns to next.
		assertTrue(answer(0).getText().contains("#55AA55") && answer(2).getText().contains("#55AA55"));
		assertEquals(Messages.getString("mainform.next"), button("nextBtn").getText());
	}

	@Test
	public void checkCountsPartlyRightAndWrongBoxesAsWrong() throws Exception {
		box("CBusePreClinic").setSelected(true);
		goTo("2");
		// Ticking only one of the two right answers counts as wrong, yet the missed right answer
		// at position 2 is still shown in green.
		answer("ACTH");
		assertTrue(label("status").contains("No"));
		assertTrue(answer(2).getText().contains("#55AA55"));
		button("nextBtn").doClick();
		// On question 3 a ticked wrong answer at position 0 turns red, and the two misses bring
		// both the run's wrong count and the total wrong count to 2.
		answer("trapezio", "diaframma");
		assertTrue(label("status").contains("No"));
		assertTrue(answer(0).getText().contains("red"));
		assertEquals(String.format(Messages.getString("mainform.answers.wrong"), 2), label("wrongAnswers"));
		assertEquals(String.format(Messages.getString("mainform.answers.totwrong"), 2), label("totalWrong"));
	}

	@Test
	public void nextWrapsFromTheLastQuestionToTheFirst() throws Exception {
		box("CBusePreClinic").setSelected(true);
		goTo("4");
		// On the last of four questions the first press grades and the second wraps to question 1,
		// with the button back to check.
		button("nextBtn").doClick();
		button("nextBtn").doClick();
		assertEquals(questionNo(1, 4), label("questionNo"));
		assertEquals(Messages.getString("mainform.check"), button("nextBtn").getText());
	}

	@Test
	public void wrongAnswersComeBackInTheNextRun() throws Exception {
		box("CBusePreClinic").setSelected(true);
		// Ticking Golgi on the first question, the ATP one, gives a wrong answer that is stored.
		answer("Golgi");

		// A second program window reads back the stored pool choice and the wrong answer, so with
		// repeating turned on it counts 4 + 1 = 5.
		DrillSystemApp nextRun = DrillSystemAppTest.start();
		form = (DrillForm) nextRun.getContentPane();
		box("repeatWrong").setSelected(true);
		assertEquals(questionNo(1, 5), label("questionNo"));
		Thread.sleep(500); // the window lays out what is on screen
		goTo("5");
		assertEquals(questionNo(1, 5), label("questionNo"));
		// Waits up to two seconds, in 100 ms steps, for the first answer box to get a height,
		// which shows the answers were laid out in the window.
		for (int wait = 0; wait < 20 && answer(0).getHeight() == 0; wait++)
			Thread.sleep(100);
		assertTrue("answers laid out", answer(0).getHeight() > 0);
		nextRun.dispose();
	}

	@Test
	public void shuffleQuestionsKeepsTheQuestionShown() throws Exception {
		box("CBusePreClinic").setSelected(true);
		// Repeats up to ten times while question 1 is still the ATP one: shuffling leaves the
		// shown question in place, and going to number 1 then shows whatever now comes first.
		for (int tries = 0; tries < 10 && question().startsWith("Quale organello"); tries++) {
			String shown = question();
			button("RandBtn").doClick();
			assertEquals(shown, question());
			goTo("1");
		}
		assertFalse(question().startsWith("Quale organello"));
	}

	@Test
	public void goToShowsThatQuestion() throws Exception {
		box("CBusePreClinic").setSelected(true);
		goTo("3");
		assertEquals("Il nervo frenico innerva:", question());
		assertEquals(questionNo(3, 4), label("questionNo"));
	}

	@Test
	public void goToIgnoresNumbersOutOfRangeAndText() throws Exception {
		box("CBusePreClinic").setSelected(true);
		goTo("2");
		// 0 and 5 fall outside 1..4 and "tre" is not a number, so each leaves the counter on
		// question 2 of 4.
		for (String input : new String[] { "0", "5", "tre" }) {
			goTo(input);
			assertEquals(questionNo(2, 4), label("questionNo"));
		}
	}

	@Test
	public void shuffledAnswersAreStillGradedRight() throws Exception {
		box("shuffleAns").setSelected(true);
		box("CBusePreClinic").setSelected(true);
		// The loop relies on going to question 1 to reshuffle its answers, and it stops once Golgi
		// is no longer on top, so grading is tested away from the file order.
		for (int tries = 0; tries < 10 && answer(0).getText().contains("Golgi"); tries++)
			goTo("1");
		assertFalse(answer(0).getText().contains("Golgi"));
		// Mitocondrio is graded right wherever the shuffle put it.
		answer("Mitocondrio");
		assertTrue(label("status").contains("OK"));
		form = new DrillForm();
		assertTrue(box("shuffleAns").isSelected());
	}

	@Test
	public void timerGradesTheQuestionAtZeroAndIsRemembered() throws Exception {
		JTextField seconds = part(form, "timerVal", JTextField.class);
		seconds.setText("");
		KeyEvent typed = new KeyEvent(seconds, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '1');
		// The key listeners are called directly, so the typed character never reaches the field;
		// the text is set by hand before keyReleased, which then reads a field holding 1.
		for (KeyListener listener : seconds.getKeyListeners())
			listener.keyTyped(typed);
		seconds.setText("1");
		for (KeyListener listener : seconds.getKeyListeners())
			listener.keyReleased(typed);
		box("timerSet").setSelected(true);
		box("CBusePreClinic").setSelected(true);
		assertTrue(part(form, "timerBar", JProgressBar.class).isVisible());
		// With one second on the timer, waits up to five seconds for the status to show the
		// question graded wrong.
		for (int wait = 0; wait < 50 && !label("status").contains("No"); wait++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {}); // the timer grades on the event thread
		assertTrue(label("status").contains("No"));
		assertEquals(Messages.getString("mainform.next"), button("nextBtn").getText());

		box("CBusePreClinic").setSelected(false); // no question, so no timer, in the next form
		form = new DrillForm();
		assertTrue(box("timerSet").isSelected());
		// A new form restores both the timer box and the one-second value.
		assertEquals("1", part(form, "timerVal", JTextField.class).getText());
	}

	@Test
	public void aboutButtonOpensTheDialogAndItsButtonClosesIt() throws Exception {
		button("aboutBtn").doClick();
		// The dialog is kept in the form's aboutBox field, so the same object can be checked
		// before and after its okBtn is pressed.
		AboutBox about = part(form, "aboutBox", AboutBox.class);
		assertTrue(about.isVisible());
		part(about, "okBtn", JButton.class).doClick();
		assertFalse(about.isVisible());
	}
}
