/*
 * Runs a multiple-choice drill in a Swing JApplet: it loads a question list from a text file,
 * shows one question at a time with one checkbox per answer, and grades the ticked boxes against
 * the correct answers. The constructor builds a fixed-position layout through lazy getX methods,
 * then loadTest fills a QuestionList and hands its first item to prepareQuestion. The next button
 * alternates between grading through checkIt and moving to the next index, and the shared checked
 * flag records which step comes next; goBack and GoQst jump to other indexes. An optional
 * countdown thread grades the question when time runs out, and the option checkboxes and text
 * fields are saved as java.util.prefs user preferences.
 */
package drill;

import drill.formats.text.PlainTextReader;
import drill.questions.AnswerItem;
import drill.questions.Question;
import drill.questions.QuestionList;
import drill.questions.TestReader;
import drill.utils.TextUtils;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class DrillForm extends JApplet {
	/**
	 * Tried once in the constructor; if the class can't be loaded, only a message is printed and
	 * Swing's default look and feel stays in place.
	 */
	public final static String DEFAULT_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	/**
	 * Keys under Preferences.userRoot() for the saved options; the pre-clinic, clinic and
	 * repeat-wrong checkboxes use literal keys in their own listeners instead.
	 */
	private final static String USE_QUESTION_TIMER_PROPERTY = "questionTimer";
	private final static String QUESTION_TIMEOUT_VALUE_PROPERTY = "questionTimeoutValue";
	private final static String USE_AUTO_NEXT_PROPERTY = "autoNext";
	private final static String AUTO_NEXT_TIMEOUT_PROPERTY = "autoNextTimeout";
	private final static String SHUFFLE_ANSWERS_PROPERTY = "shuffleAnswers";

	private static final long serialVersionUID = 7707282502539075295L;

	private JPanel jContentPane = null;

	private JButton nextBtn = null;
	@SuppressWarnings("unused")
	private Thread autoChangeThread;
	/**
	 * Volatile because the event thread replaces it while running timer threads compare themselves
	 * against it on every tick.
	 */
	private volatile Thread timerThread;

	GridLayout gridLayout1 = new GridLayout(1, 4);

	private ImageIcon checkIcon;
	private ImageIcon nextIcon;

	private QuestionList questions;
	private QuestionList questionsClin;
	private List<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
	private Question currentQuestion;
	/**
	 * Zero-based index into questions; loadTest resets it to 0, and every move wraps it into the
	 * range 0 to count()-1.
	 */
	private int nextQuestion = 1;

	/**
	 * Session counters, reset by loadTest; partialAns counts wrong answers in which at least one
	 * correct box was ticked.
	 */
	private int goodAns = 0, wrongAns = 0, partialAns = 0;
	// Clinic questions
	private int nextQuestionClin = 1;
	private int goodAnsClin = 0, wrongAnsClin = 0, partialAnsClin = 0;

	/**
	 * True once the shown question has been graded; prepareQuestion clears it. Volatile because
	 * the timer thread polls it to stop counting.
	 */
	private volatile boolean checked = false;

	private AboutBox aboutBox;
	private JPanel answersPanel = null;
	private JButton exitBtn = null;
	private JLabel questionNo = null;
	private JLabel correctAnswers = null;
	private JLabel wrongAnswers = null;

	/**
	 * Set only by init, so loadTest run from the constructor reads the file directly instead of
	 * going through the applet.
	 */
	private boolean applet = false;
	private JFileChooser openFileDialog;
	private JTextPane questionText = null;
	private JScrollPane jScrollPane = null;
	private JScrollPane jScrollPane1 = null;
	private JButton aboutBtn = null;
	private JLabel status = null;
	private JCheckBox shuffleAns = null;
	private JTextField nextTimeout = null;
	private JButton goBack = null;
	private JCheckBox repeatWrong = null;
	private JProgressBar timerBar = null;
	private JCheckBox timerSet = null;
	private JTextField timerVal = null;
	private JComboBox encodingCombo;
	private JLabel totalWrong = null;
	private JCheckBox CBusePreClinic = null;
	private JCheckBox CBuseClinic = null;
	private JButton RandBtn = null;
	private JButton GoQst = null;

	/**
	 * Starts a countdown for the current question. Each new call replaces timerThread, and an older
	 * timer thread sees timerThread != this on its next tick and returns, so only the latest timer
	 * can time out a question.
	 */
	private void startTimer() {
		timerThread = new Thread() {
			synchronized public void run() {
				try {
					// A timerVal that is not a number throws here; the catch below only prints the
					// message, so no countdown runs for this question.
					timerBar.setMaximum(Integer.parseInt(timerVal.getText()));
					if (timerSet.isSelected())
						timerBar.setVisible(true);
					else
						timerBar.setVisible(false);
					// i counts tenths of a second: with timerVal "60" the loop makes 600 passes of
					// 100 ms, and the bar shows i/10, the whole seconds left.
					for (int i = Integer.parseInt(timerVal.getText()) * 10; i >= 0 && !checked; i--) {
						if (timerThread != this)
							return;
						timerBar.setValue(i / 10);
						timerBar.repaint();
						Thread.sleep(100);
					}
					// Runs only if time ran out before the user checked. It grades the answer as
					// given and flips the button to its "next" state, as a manual check would. It
					// runs on the event thread, after any check or next pressed meanwhile, so a
					// question is never graded twice, nor a newer one graded by this timer.
					final Thread timer = this;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (!checked && timerThread == timer) {
								checkIt();
								nextBtn.setText(Messages.getString("mainform.next"));
								nextBtn.setIcon(nextIcon);
							}
						}
					});
				} catch (Exception ex) {
					// Interruptions and parse failures end this timer quietly; the question then
					// waits for a manual check.
					System.out.println(ex.getMessage());
				}
			}
		};
		// Daemon, so a countdown still running never keeps the JVM alive on exit.
		timerThread.setDaemon(true);
		timerThread.setName("RemainingTimeTimer");
		timerThread.start();
	}

	/**
	 * Waits nextTimeout seconds and, if the question has been checked by then, moves on with the
	 * same wrap as the next button (count 5, index 4 becomes 0), relabels the button and starts a
	 * timer when the timer option is on. The wait parses the field once at start, so later edits
	 * don't change a running wait.
	 */
	private void startAutoChange() {
		autoChangeThread = new Thread(new Runnable() {
			synchronized public void run() {
				try {
					Thread.sleep(1000 * Integer.parseInt(nextTimeout.getText()));
					if (checked) {
						nextQuestion++;
						nextQuestion = nextQuestion % questions.count();
						prepareQuestion(questions.get(nextQuestion));
						nextBtn.setText(Messages.getString("mainform.check"));
						if (timerSet.isSelected())
							startTimer();
					}
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
				}
			}
		});
		autoChangeThread.setDaemon(true);
		autoChangeThread.setName("AutoChangeTimer");
		autoChangeThread.start();
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getNextBtn() {
		if (nextBtn == null) {
			nextBtn = new JButton();
			nextBtn.setBounds(new Rectangle(217, 405, 209, 41));
			nextBtn.setFont(new Font("Verdana", Font.BOLD, 18));
			nextBtn.setText(Messages.getString("mainform.check"));
			// ImageIcon throws NullPointerException when getResource returns null, so a missing
			// image leaves the button without an icon instead of failing construction.
			try {
				if (nextIcon == null)
					nextIcon = new ImageIcon(getClass().getResource("/img/next.png"));
				if (checkIcon == null) {
					checkIcon = new ImageIcon(getClass().getResource("/img/check.gif"));
					nextBtn.setIcon(checkIcon);
				}
			} catch (RuntimeException e1) {
			}

			// Stays disabled until loadTest or an option listener finds at least one question.
			nextBtn.setEnabled(false);
			nextBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Two-state button: while unchecked it grades and switches to "next"; once
					// checked it advances with wrap (count 3, index 2 becomes 0), and
					// prepareQuestion starts any new timer. With an empty list the click does
					// nothing.
					if (checked) {
						if (questions.count() > 0) {
							nextQuestion++;
							nextQuestion = nextQuestion % questions.count();
							prepareQuestion(questions.get(nextQuestion));
							nextBtn.setText(Messages.getString("mainform.check"));
							nextBtn.setIcon(checkIcon);
						}
					} else {
						checkIt();
						nextBtn.setText(Messages.getString("mainform.next"));
						nextBtn.setIcon(nextIcon);
					}
				}
			});
		}
		return nextBtn;
	}

	/**
	 * This method initializes answersPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getAnswersPanel() {
		// Six rows of one column; GridLayout adds columns once there are more than six answer
		// boxes.
		if (answersPanel == null) {
			GridLayout gridLayout = new GridLayout();
			answersPanel = new JPanel();
			answersPanel.setLayout(gridLayout);
			answersPanel.setBounds(new Rectangle(5, 5, 10, 10));
			gridLayout.setRows(6);
			gridLayout.setColumns(1);
		}
		return answersPanel;
	}

	/**
	 * Missing images are skipped, so a button keeps its text and gets no icon.
	 */
	private void setIcon(AbstractButton comp, String iconFile) {
		URL url = getClass().getResource("/img/" + iconFile);
		if (url != null)
			comp.setIcon(new ImageIcon(url));
	}
	/**
	 * This method initializes exitBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExitBtn() {
		if (exitBtn == null) {
			exitBtn = new JButton();
			exitBtn.setBounds(new Rectangle(521, 475, 39, 18));
			exitBtn.setIcon(new ImageIcon());
			exitBtn.setText(Messages.getString("mainform.close"));
			setIcon(exitBtn, "close.png");
			exitBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
					System.exit(0);
				}
			});
		}
		return exitBtn;
	}

	/**
	 * This method initializes questionText
	 * 
	 * @return javax.swing.JTextPane
	 */
	private JTextPane getQuestionText() {
		if (questionText == null) {
			questionText = new JTextPane();
			questionText.setEditable(false);
			questionText.setContentType("text/plain");
			questionText.setFont(new Font("Verdana", Font.BOLD, 14));
		}
		return questionText;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(24, 224, 535, 144));
			jScrollPane.setViewportView(getAnswersPanel());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setBounds(new Rectangle(24, 77, 536, 141));
			jScrollPane1.setViewportView(getQuestionText());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAboutBtn() {
		if (aboutBtn == null) {
			aboutBtn = new JButton();
			aboutBtn.setBounds(new Rectangle(492, 20, 67, 40));
			aboutBtn.setText("");
			aboutBtn.setHorizontalTextPosition(SwingConstants.LEFT);
			setIcon(aboutBtn, "about.png");

			aboutBtn.setHorizontalAlignment(SwingConstants.LEFT);
			aboutBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					aboutBox.setVisible(true);
				}
			});
		}
		return aboutBtn;
	}

	/**
	 * This is the default constructor
	 */
	public DrillForm() {
		super();
		try {
			// Set before initialize so the components built there take this look and feel.
			UIManager.setLookAndFeel(DEFAULT_LOOK_AND_FEEL);
		} catch (Exception e) {
			System.err.println(Messages.getString("lookandfeel.error"));
		}

		// Must run before loadTest, which reads repeatWrong, CBusePreClinic and CBuseClinic and
		// enables nextBtn and goBack, all created inside initialize.
		initialize();
		// Replaced at once by the list loadTest builds.
		questions = new QuestionList(false, false, false);
		// Runs while applet is still false, so the file is read straight from disk with this
		// encoding.
		loadTest("c:/drill/1.txt", "ISO-8859-1");
		// Created after the layout because AboutBox receives this form; the about button can only
		// open it afterwards.
		aboutBox = new AboutBox(this);
		goBack.setVisible(false);
		exitBtn.setVisible(false);
		timerBar.setVisible(false);

		// Give the question text the same background as the answers panel
		questionText.setBackground(answersPanel.getBackground());

	}

	/**
	 * This method is called by the Java VM when the applet starts.
	 */
	@Override
	public void init() {
		// Applet start-up runs after the constructor; the content pane getter returns the pane the
		// constructor already built, only the size changes.
		setSize(617, 537);
		setContentPane(getJContentPane());

		applet = true;
		String encoding = getParameter("encoding"); //$NON-NLS-1$
		if (encoding == null) {
			encoding = "ISO-8859-1"; //$NON-NLS-1$
		}
		exitBtn.setVisible(false);
		// The same nextTimeout field also holds the number GoQst jumps to.
		if (getParameter("autochange") != null)
			nextTimeout.setText(getParameter("autochange"));
		if (getParameter("timer") != null)
			timerVal.setText(getParameter("timer"));
		// Applet parameters override the stored preferences.
		if (getParameter("mixanswers") != null && getParameter("mixanswers").compareToIgnoreCase("y") == 0) {
			shuffleAns.setSelected(true);
		}
		if (getParameter("repeatwrong") != null && getParameter("repeatwrong").compareToIgnoreCase("y") == 0) {
			repeatWrong.setSelected(true);
		}
		if (getParameter("timeron") != null && getParameter("timeron").compareToIgnoreCase("y") == 0) {
			timerSet.setSelected(true);
		}
	}

	/**
	 * Synchronized on the form together with checkIt, so a timer-driven grade and a rebuild of the
	 * boxes don't interleave.
	 */
	synchronized void prepareQuestion(Question q) {
		questionText.setText(q.getQuestionText());

		answersPanel.removeAll();
		checkBoxList.clear();

		// getId() is zero-based, so the first question shows as 1 of count().
		questionNo.setText(String.format(Messages.getString("mainform.question"), q.getId() + 1, questions.count()));

		status.setText("");
		// Shuffled before the boxes are built because checkIt pairs box i with getAnswer(i).
		if (shuffleAns.isSelected()) {
			q.shuffle();
		}
		for (AnswerItem answer : q.getAnswers()) {
			// The answer text is escaped first, then wrapped in <html> so the checkbox renders it
			// as HTML, and checkIt can wrap it again in colour markup.
			String testo = "<html><p>" + TextUtils.escapeString(answer.getAnswerText()) + "</p>";
			JCheckBox cb = new JCheckBox(testo);
			checkBoxList.add(cb);
			answersPanel.add(cb);
		}

		currentQuestion = q;
		// Cleared only after the new boxes exist, so the next button and any timer treat this
		// question as not yet graded.
		checked = false;

		questionNo.setText(String.format(Messages.getString("mainform.question"), currentQuestion.getId() + 1,
			questions.count()));
		// New boxes were added after layout, so revalidate is needed for them to be sized and
		// shown.
		jScrollPane.repaint();
		answersPanel.repaint();
		jScrollPane.invalidate();
		answersPanel.revalidate();
		// A new timer replaces timerThread, which makes any older countdown return on its next
		// tick.
		if (timerSet.isSelected())
			startTimer();
	}

	/**
	 * Grades the shown question in two passes over the boxes. The first recolours text: correct
	 * answers bold green whether ticked or not, wrong ticked ones red, wrong unticked ones left
	 * unchanged. The second sets good only if every box matches its answer. Example: A correct, B
	 * wrong, both ticked gives good false and aselected true, so wrongAns and partialAns each rise
	 * by one. It always returns true.
	 */
	synchronized boolean checkIt() {
		checked = true;
		boolean good = true;
		boolean aselected = false;
		for (int i = 0; i < currentQuestion.getAnswersCount(); i++) {
			// Assumes checkBoxList holds at least getAnswersCount() boxes, as built by
			// prepareQuestion for the same question.
			JCheckBox cb = checkBoxList.get(i);

			boolean correct = currentQuestion.getAnswer(i).isCorrect();
			if (correct && cb.isSelected())
				cb.setText("<html><b><font color=\"#55AA55\">" + cb.getText() + "</font></b>");
			else if (correct && !cb.isSelected())
				cb.setText("<html><b><font color=\"#55AA55\">" + cb.getText() + "</font></b>");
			else if (!correct && cb.isSelected())
				cb.setText("<html><b><font color=\"red\">" + cb.getText() + "</font></b>");

		}
		good = true;
		aselected = false;
		for (int i = 0; i < currentQuestion.getAnswersCount(); i++) {
			JCheckBox cb = checkBoxList.get(i);
			boolean correct = currentQuestion.getAnswer(i).isCorrect();
			if (correct != cb.isSelected()) {
				good = false;
			}
			if (correct && cb.isSelected()) {
				aselected = true;
			}
		}
		if (good == true) {
			status.setText("<html> <font color=green> OK </font>");
		}
		if (good == false) {
			status.setText("<html> <font color=red> No </font>");
		}

		goodAns = goodAns + (good ? 1 : 0);
		if (!good) {
			wrongAns++;
			// Each wrong answer is handed to the list, which the repeat-wrong option then works
			// with.
			questions.addWrong(currentQuestion);
		}
		if (aselected == true && good == false) {
			partialAns++;
		}
		correctAnswers.setText(String.format(Messages.getString("mainform.answers.corrent"), goodAns));
		wrongAnswers.setText(String.format(Messages.getString("mainform.answers.wrong"), wrongAns));
		// Shows the total stored under the "wrong_tot" preference, 0 when the key is absent.
		totalWrong.setText(String.format(Messages.getString("mainform.answers.totwrong"),
			Preferences.userRoot().getInt("wrong_tot", 0)));
		// Disables next if the list reports no questions left after grading.
		if (questions.count() == 0) {
			nextBtn.setEnabled(false);
		}

		return true;
	}

	/**
	 * Starts a fresh session: counters reset, a new list loaded through the applet or straight
	 * from the file, then the pre-clinic, clinic and repeat-wrong checkbox states applied. The
	 * first question appears only if the list is not empty.
	 */
	void loadTest(String filename, String encoding) {
		goodAns = 0;
		wrongAns = 0;
		partialAns = 0;
		TestReader reader = new PlainTextReader();

		// The repeat-wrong state is passed at construction and set again below.
		questions = new QuestionList(true, true, repeatWrong.isSelected());
		if (applet)
			questions.loadQuestionsInApplet(this, reader, filename, encoding);
		else
			questions.loadQuestions(reader, filename, encoding);
		questions.setUsePreClinic(CBusePreClinic.isSelected());
		questions.setUseClinic(CBuseClinic.isSelected());
		questions.setRepeatWrong(repeatWrong.isSelected());

		nextQuestion = 0;
		if (questions.count() > 0) {
			nextBtn.setEnabled(true);
			prepareQuestion(questions.get(0));
		}
		// Going back is allowed only when past errors are not being repeated.
		goBack.setEnabled(!repeatWrong.isSelected());
		repeatWrong.setEnabled(true);
		repeatWrong.validate();
		repeatWrong.repaint();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		gridLayout1.setVgap(2);
		gridLayout1.setHgap(1);
		gridLayout1.setRows(8);
		gridLayout1.setColumns(1);

		this.setContentPane(getJContentPane());
		this.setSize(580, 466);
	}

	public class TextFileFilter extends FileFilter {
		public boolean accept(File f) {
			// Accepts any name ending in "txt" plus directories, so the chooser can still move
			// between folders.
			if (f.getName().endsWith("txt") || f.isDirectory()) {
				return true;
			} else {
				return false;
			}
		}

		public String getDescription() {
			return Messages.getString("mainform.text.files");
		}
	}

	@SuppressWarnings("unused")
	private void openFile() {
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			totalWrong = new JLabel();
			questionNo = new JLabel();
			wrongAnswers = new JLabel();
			correctAnswers = new JLabel();
			jContentPane = new JPanel();
			status = new JLabel();
			// Null layout: each component is placed by its own bounds, so a moved or resized
			// control needs new numbers there.
			jContentPane.setLayout(null);
			questionNo.setBounds(new Rectangle(25, 37, 243, 34));
			questionNo.setText(""); //$NON-NLS-1$
			questionNo.setFont(new Font("Verdana", Font.BOLD, 18)); //$NON-NLS-1$
			correctAnswers.setBounds(new Rectangle(318, 16, 181, 16));
			correctAnswers.setText(String.format(Messages.getString("mainform.answers.corrent"), 0)); //$NON-NLS-1$
			wrongAnswers.setText(String.format(Messages.getString("mainform.answers.wrong"), 0)); //$NON-NLS-1$
			wrongAnswers.setSize(186, 16);
			wrongAnswers.setLocation(318, 32);
			totalWrong.setBounds(new Rectangle(318, 47, 182, 18));
			totalWrong.setText(String.format(Messages.getString("mainform.answers.totwrong"), Preferences.userRoot()
					.getInt("wrong_tot", 0)));
			// Added here first, but getJScrollPane later makes it the scroll pane's view, and
			// Swing moves a component to its newest parent, so it ends up inside jScrollPane.
			jContentPane.add(getAnswersPanel(), null);
			status.setBounds(new Rectangle(270, 37, 47, 36));
			status.setText(""); //$NON-NLS-1$
			status.setFont(new Font("Comic Sans MS", Font.BOLD, 24)); //$NON-NLS-1$
			jContentPane.add(getNextBtn(), null);
			jContentPane.add(getExitBtn(), null);
			jContentPane.add(questionNo, null);
			jContentPane.add(correctAnswers, null);
			jContentPane.add(wrongAnswers, null);
			jContentPane.add(getJScrollPane(), null);
			jContentPane.add(getJScrollPane1(), null);
			jContentPane.add(getAboutBtn(), null);
			jContentPane.add(status, null);
			jContentPane.add(getShuffleAns(), null);
			jContentPane.add(getNextTimeout(), null);
			jContentPane.add(getGoBack(), null);
			jContentPane.add(getRepeatWrong(), null);
			jContentPane.add(getTimerBar(), null);
			jContentPane.add(getTimerSet(), null);
			jContentPane.add(getTimerVal(), null);
			jContentPane.add(totalWrong, null);
			jContentPane.add(getCBusePreClinic(), null);
			jContentPane.add(getCBuseClinic(), null);
			jContentPane.add(getRandBtn(), null);
			jContentPane.add(getGoQst(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getShuffleAns() {
		if (shuffleAns == null) {
			shuffleAns = new JCheckBox();
			shuffleAns.setBounds(new Rectangle(446, 450, 171, 21));
			shuffleAns.setText("Mescola Risp"); //$NON-NLS-1$
			// Starts from the stored choice; the change listener writes the current selection on
			// every model change, rollover and press included.
			shuffleAns.setSelected(getPreferenceBoolean(SHUFFLE_ANSWERS_PROPERTY, false));
			shuffleAns.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					setPreference(SHUFFLE_ANSWERS_PROPERTY, shuffleAns.isSelected());
				}
			});
		}
		return shuffleAns;
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNextTimeout() {
		if (nextTimeout == null) {
			nextTimeout = new JTextField();
			nextTimeout.setBounds(new Rectangle(157, 414, 37, 28));
			// Defaults to 2 seconds when nothing is stored.
			nextTimeout.setText(getPreference(AUTO_NEXT_TIMEOUT_PROPERTY, "2")); //$NON-NLS-1$
			// Each released key stores the field's text, typed character included, as the
			// auto-next delay, in seconds.
			nextTimeout.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					setPreference(AUTO_NEXT_TIMEOUT_PROPERTY, nextTimeout.getText());
				}
			});
		}
		return nextTimeout;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getGoBack() {
		if (goBack == null) {
			goBack = new JButton();
			goBack.setBounds(new Rectangle(447, 474, 70, 19));
			goBack.setText("");
			setIcon(goBack, "prev.png");
			goBack.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Steps back with wrap: index 0 in a list of 10 becomes 9.
					nextQuestion--;
					if (nextQuestion < 0)
						nextQuestion = questions.count() - 1;
					prepareQuestion(questions.get(nextQuestion));
					// prepareQuestion has already started a timer when the option is on; this
					// second one replaces it, so only the newest counts down.
					if (timerSet.isSelected())
						startTimer();
				}
			});
		}
		return goBack;
	}

	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getTimerBar() {
		if (timerBar == null) {
			timerBar = new JProgressBar();
			timerBar.setBounds(new Rectangle(221, 378, 199, 14));
		}
		return timerBar;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getTimerSet() {
		if (timerSet == null) {
			timerSet = new JCheckBox();
			timerSet.setBounds(new Rectangle(24, 454, 129, 21));
			timerSet.setText("Timer (secondi)"); //$NON-NLS-1$
			timerSet.setSelected(getPreferenceBoolean(USE_QUESTION_TIMER_PROPERTY, false));
			timerSet.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Shows the countdown bar at once and saves the choice; a running countdown
					// keeps going either way.
					if (timerSet.isSelected())
						timerBar.setVisible(true);
					else
						timerBar.setVisible(false);
					setPreference(USE_QUESTION_TIMER_PROPERTY, timerSet.isSelected());
				}
			});
		}
		return timerSet;
	}

	/**
	 * Preference writes swallow runtime failures, so an unavailable store never breaks the form.
	 */
	public void setPreference(String name, String value) {
		try {
			Preferences.userRoot().put(name, value);
		} catch (RuntimeException e) {
		}
	}

	public void setPreference(String name, boolean value) {
		try {
			Preferences.userRoot().putBoolean(name, value);
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Returns def when the key is absent or the store throws; for example a fresh user gets "60"
	 * for the timer value.
	 */
	public String getPreference(String name, String def) {
		try {
			return Preferences.userRoot().get(name, def);
		} catch (RuntimeException e) {
			return def;
		}
	}

	public boolean getPreferenceBoolean(String name, boolean def) {
		try {
			return Preferences.userRoot().getBoolean(name, def);
		} catch (RuntimeException e) {
			return def;
		}
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTimerVal() {
		if (timerVal == null) {
			timerVal = new JTextField();
			timerVal.setBounds(new Rectangle(157, 453, 37, 20));
			// Defaults to 60 seconds when nothing is stored.
			timerVal.setText(getPreference(QUESTION_TIMEOUT_VALUE_PROPERTY, "60")); //$NON-NLS-1$
			// Stored when the key is released, once the typed character is in the field.
			timerVal.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					setPreference(QUESTION_TIMEOUT_VALUE_PROPERTY, timerVal.getText());
				}
			});
		}
		return timerVal;
	}

	private JCheckBox getCBusePreClinic() {
		if (CBusePreClinic == null) {
			CBusePreClinic = new JCheckBox();
			CBusePreClinic.setBounds(new Rectangle(446, 375, 171, 21));
			CBusePreClinic.setText("Usa pre clinica"); //$NON-NLS-1$
			CBusePreClinic.setSelected(getPreferenceBoolean("usePreClinic", false));
			CBusePreClinic.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Applies the filter to the loaded list; if no question has been shown yet it
					// shows the first one, and otherwise it only refreshes the "n of count" label
					// with the new count.
					if (questions != null) {
						questions.setUsePreClinic(CBusePreClinic.isSelected());
						// triggering redisplay of a question
						if (currentQuestion == null) {

							nextQuestion = 0;
							if (questions.count() > 0) {
								nextBtn.setEnabled(true);
								prepareQuestion(questions.get(0));
							}
						}
						// Enables next whenever the new filter leaves any questions, even if the
						// current question was kept.
						if (questions.count() > 0) {
							nextBtn.setEnabled(true);
						}
						if (currentQuestion != null) {
							questionNo.setText(String.format(Messages.getString("mainform.question"), currentQuestion
									.getId() + 1, questions.count()));
						}
					}
					setPreference("usePreClinic", CBusePreClinic.isSelected());
				}
			});
		}
		return CBusePreClinic;
	}

	private JCheckBox getCBuseClinic() {
		if (CBuseClinic == null) {
			CBuseClinic = new JCheckBox();
			CBuseClinic.setBounds(new Rectangle(446, 400, 171, 21));
			CBuseClinic.setText("Usa clinica"); //$NON-NLS-1$
			CBuseClinic.setSelected(getPreferenceBoolean("useClinic", false));
			CBuseClinic.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Same steps as the pre-clinic checkbox, applied to the clinic filter and
					// saved under "useClinic".
					if (questions != null) {
						questions.setUseClinic(CBuseClinic.isSelected());
						if (currentQuestion == null) {
							nextQuestion = 0;
							if (questions.count() > 0) {
								nextBtn.setEnabled(true);
								prepareQuestion(questions.get(0));
								questionNo.setText(String.format(Messages.getString("mainform.question"),
										currentQuestion.getId() + 1, questions.count()));
							}
						}
						if (questions.count() > 0) {
							nextBtn.setEnabled(true);
						}
						if (currentQuestion != null) {
							questionNo.setText(String.format(Messages.getString("mainform.question"), currentQuestion
									.getId() + 1, questions.count()));
						}
					}
					setPreference("useClinic", CBuseClinic.isSelected());
				}
			});
		}
		return CBuseClinic;
	}

	/**
	 * This method initializes repeatWrong
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getRepeatWrong() {
		if (repeatWrong == null) {
			repeatWrong = new JCheckBox();
			repeatWrong.setBounds(446, 425, 171, 21);
			repeatWrong.setText("Usa errori passati");
			repeatWrong.setSelected(getPreferenceBoolean("repeatWrong", false));
			repeatWrong.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (questions != null) {
						// Same steps as the clinic checkboxes; the new setting is passed to the
						// list before the count is read again.
						questions.setRepeatWrong(repeatWrong.isSelected());
						// triggering re-display of a question and redisplay of a different question
						if (currentQuestion == null) {
							nextQuestion = 0;
							if (questions.count() > 0) {
								nextBtn.setEnabled(true);
								prepareQuestion(questions.get(0));
								questionNo.setText(String.format(Messages.getString("mainform.question"),
										currentQuestion.getId() + 1, questions.count()));
							}
						}
						if (questions.count() > 0) {
							nextBtn.setEnabled(true);
						}
						if (currentQuestion != null) {
							questionNo.setText(String.format(Messages.getString("mainform.question"), currentQuestion
									.getId() + 1, questions.count()));
						}
					}
					setPreference("repeatWrong", repeatWrong.isSelected());
				}
			});
		}
		return repeatWrong;
	}

	/**
	 * This method initializes RandBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRandBtn() {
		if (RandBtn == null) {
			RandBtn = new JButton();
			RandBtn.setBounds(new Rectangle(24, 377, 173, 28));
			RandBtn.setText("Mescola domande");
			RandBtn.setIcon(new ImageIcon());
			RandBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (questions != null) {
						// Reorders the list in place; the shown question stays until the next
						// move, which then reads from the new order.
						questions.permute();
					}
				}
			});
		}
		return RandBtn;
	}

	/**
	 * This method initializes GoQst
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getGoQst() {
		if (GoQst == null) {
			GoQst = new JButton();
			GoQst.setBounds(new Rectangle(24, 414, 125, 28));
			GoQst.setText("Vai alla dom.");
			GoQst.setIcon(new ImageIcon());
			GoQst.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reads the target from the same nextTimeout field used as the auto-next
					// delay, and only while that field is enabled.
					if (questions != null && nextTimeout.isEnabled()) {
						try {
							int num = Integer.parseInt(nextTimeout.getText());
							// Accepts 1 to count(): typing 7 in a list of 20 shows index 6, while
							// 0 or 21 is ignored.
							if (num >= 1 & num <= questions.count()) {
								nextQuestion = num - 1;
								prepareQuestion(questions.get(nextQuestion));
								if (timerSet.isSelected())
									startTimer();
							}
						} catch (java.lang.NumberFormatException nfe) {
							// not a number: ignore
						}
					}
				}
			});
		}
		return GoQst;
	}

}
