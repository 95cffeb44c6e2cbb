package drill.utils;

/**
 * Funzioni di utilità sui testi
 */
public class TextUtils {

	/**
	 * Escapes the HTML markup characters, so the text shows literally inside an html label.
	 */
	public static String escapeString(String text) {
		// & is replaced first; otherwise the & in &lt; and &gt; would be escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
