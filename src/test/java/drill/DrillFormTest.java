package drill;

import static drill.DrillSystemAppTest.part;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class DrillFormTest {

	private DrillForm form;

	@Before
	public void newForm() throws Exception {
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

	private static String questionNo(int number, int count) {
		return String.format(Messages.getString("mainform.question"), number, count);
	}

	@Test
	public void setBoxesKeepTheCounterOnTheQuestionShown() throws Exception {
		box("CBusePreClinic").setSelected(true);
		assertEquals(questionNo(1, 4), label("questionNo"));
		button("nextBtn").doClick(); // nothing ticked: a wrong answer
		button("nextBtn").doClick();
		assertEquals(questionNo(2, 4), label("questionNo"));
		box("CBuseClinic").setSelected(true);
		assertEquals(questionNo(2, 7), label("questionNo"));
		box("repeatWrong").setSelected(true);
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
		form.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, method, args) -> parameters.get(args[0])));
		form.init();
		assertEquals("5", part(form, "timerVal", JTextField.class).getText());
		assertTrue(box("shuffleAns").isSelected());
		assertTrue(box("timerSet").isSelected());
		assertTrue(box("repeatWrong").isSelected());
	}
}
