package drill;

import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;

import javax.swing.JFrame;

/**
 * Programma autonomo (non applicazione web)
 * <p>
 * Standalone window that hosts a DrillForm with a fixed size, an icon and a localised title.
 */
public class DrillSystemApp extends JFrame {

	private static final long serialVersionUID = -8948808679359584261L;

	public DrillSystemApp() {
		super();
		initialize();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// When the drill.locale system property is set, it replaces the default locale before any
		// window or message is created.
		String locale = System.getProperty("drill.locale");
		if(locale != null){
			Locale.setDefault(new Locale(locale));
		}
		DrillSystemApp ds = new DrillSystemApp();
		ds.setVisible(true);
	}

	private void initialize() {
		URL resource = getClass().getResource("/img/drill_mini.png");
		// If the icon resource is missing, the window keeps the platform's default icon.
		if(resource != null){			
			setIconImage(Toolkit.getDefaultToolkit().getImage(resource));
		}
		// Closing this window ends the JVM.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		setBounds(0, 0, 590, 535);
		setContentPane(new DrillForm());
		setTitle(Messages.getString("standalone.title"));
	}
}
