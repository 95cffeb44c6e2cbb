package drill;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Messaggio di presentazione del programma
 * (versione, autore, copyright).
 */
public class AboutBox extends JDialog {

	private static final long serialVersionUID = 6640187463121275672L;
	private JPanel jContentPane = null;
	private JButton okBtn = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel versionInfo = null;
	private JTextPane jTextPane = null;

	public AboutBox(JApplet applet) {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle(Messages.getString("aboutbox.window.title"));
		// The size has to fit the absolute bounds set below: the button ends at y 229 (202 + 27),
		// inside the 280-pixel height.
		this.setSize(326, 280);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			versionInfo = new JLabel();
			versionInfo.setBounds(new Rectangle(35,165,236,16));
			// The version string is inserted at the format specifier in the localised pattern.
			versionInfo.setText(String.format(Messages.getString("aboutbox.version"), "0.2"));
			jLabel1 = new JLabel();
			jLabel = new JLabel();
			jContentPane = new JPanel();
			// With a null layout, each child is placed only by its own setBounds call, so a child
			// without bounds would have zero size and not show.
			jContentPane.setLayout(null);
			jLabel.setBounds(30, 22, 238, 41);
			jLabel.setText("Esame di stato di Medicina");
			jLabel.setFont(new Font("Comic Sans MS", Font.BOLD, 18));
			jLabel1.setBounds(32, 121, 240, 37);
			jLabel1.setText(String.format(Messages.getString("aboutbox.author"), "Luca Bianchi"));
			jLabel1.setFont(new Font("Verdana", Font.BOLD, 14));
			jContentPane.setName(Messages.getString("aboutbox.description"));
			jContentPane.add(getOkBtn(), null);
			jContentPane.add(jLabel, null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(versionInfo, null);
			jContentPane.add(getJTextPane(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes okBtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOkBtn() {
		if (okBtn == null) {
			okBtn = new JButton();
			okBtn.setBounds(110, 202, 97, 27);
			okBtn.setText(Messages.getString("aboutbox.button.close"));
			okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// dispose releases the dialog's window instead of only hiding it.
					dispose();
				}
			});
		}
		return okBtn;
	}

	/**
	 * This method initializes jTextPane	
	 * 	
	 * @return javax.swing.JTextPane	
	 */
	private JTextPane getJTextPane() {
		if (jTextPane == null) {
			jTextPane = new JTextPane();
			jTextPane.setBounds(new Rectangle(30,61,251,65));
			jTextPane.setText("Copyright 2010 - Luca Bianchi  contact me at luca.bianchi@mail.example");
			jTextPane.setFont(new Font("Verdana", Font.PLAIN, 14));
			// The system control colour makes the text pane look like the surrounding panel.
			jTextPane.setBackground(SystemColor.control);
		}
		return jTextPane;
	}

}
