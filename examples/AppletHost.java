/*
 * Stand-in for the applet host: no program that hosts applets runs on Java 17, so this example
 * does the host's part and no more. It puts a new DrillForm in a frame, hands it an AppletStub
 * whose getParameter answers from name=value command-line arguments, calls init() and start(),
 * and shows the frame. From the folder holding prec.dat and clin.dat:
 *
 *     java -cp target/classes examples/AppletHost.java timer=30 mixanswers=y timeron=y
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import drill.DrillForm;
import drill.Messages;

public class AppletHost {

	@SuppressWarnings("removal")
	public static void main(String[] args) {
		final Map<String, String> parameters = new HashMap<String, String>();
		for (String arg : args) {
			// Only the first '=' splits, so a value may itself hold '='. eq > 0 skips arguments
			// with no '=' or with an empty name.
			int eq = arg.indexOf('=');
			if (eq > 0)
				parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		DrillForm form = new DrillForm();
		// Only getParameter draws on the command line. Every other stub answer is fixed.
		form.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		JFrame frame = new JFrame(Messages.getString("standalone.title"));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(form);
		// init() comes before start(), as in a host, and both come before pack() so the form's
		// size is known.
		form.init();
		form.start();
		// init() gives the form its size; the frame is fitted around it
		form.setPreferredSize(form.getSize());
		frame.pack();
		frame.setVisible(true);
	}
}
