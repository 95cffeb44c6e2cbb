package drill;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stringhe esternalizzate del programma, lette dal bundle drill/messages
 * nella lingua della locale predefinita.
 */
public class Messages {
	private static final String BUNDLE_NAME = "drill.messages"; //$NON-NLS-1$

	private Messages() {
	}

	/**
	 * The bundle is looked up on each call, so a default locale set at start (drill.locale) is
	 * used. A missing key is shown as !key! instead of failing.
	 */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			// key is a String, so '!' + key is string concatenation and yields "!key!".
			return '!' + key + '!';
		}
	}
}
