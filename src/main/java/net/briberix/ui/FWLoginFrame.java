/*
 * Shows a login window with a user name field, a password field and Ok and Cancel buttons, built
 * from localized strings and images. Ok, or Enter in either field once a password is typed, runs
 * checkLogin; Cancel, Escape or closing the window ends the program through System.exit. Without a
 * layout provider, the typed name and password are wrapped in a new UserRightsObject and the frame
 * stays open. Otherwise the name is looked up in the provider's user map and the password is
 * checked: a failure shows a warning and leaves the user object null, and a success disposes the
 * frame. Callers read the result through getUserObject.
 */
package net.briberix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.ColorUIResource;

import net.briberix.core.customize.FWCustomizableLayoutProvider;
import net.briberix.core.service.ComponentHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.pipe.util.components.FWBoxPanel;
import net.briberix.pipe.util.components.FWTextField;
import net.briberix.ui.user.UserRightsObject;
import net.briberix.ui.usermessage.FWMessageDialog;

public class FWLoginFrame extends JFrame implements ActionListener, KeyListener {

	private static final long serialVersionUID = 4674739335299882554L;

	private JPasswordField iJPasswordField = null;

	private JTextField iJTextField = null;

	private final FWCustomizableLayoutProvider iProvider;

	/**
	 * Null until checkLogin succeeds, and set back to null after a failed check.
	 */
	private UserRightsObject iUserObject = null;

	/**
	 * Kept as a field so setLableText can replace the prompt after the frame is built.
	 */
	private JLabel iWestLabel;



	public FWLoginFrame(FWCustomizableLayoutProvider aProvider) {
		super();
		iProvider = aProvider;
		initialize();
	}



	/**
	 * This method initializes this
	 */
	private void initialize() {
		setTitle(LocaleProvider.getInstance().getString("LocaleBundle",
				"LoginDialog.Title"));
		setIconImage(ImageProvider.getInstance().getImage("main.icon")
				.getImage());
		setSize(485, 200);
		JPanel tContentPane = new JPanel();
		ComponentHelper.centerWindow(this);
		// Closing the window exits the JVM, just like Cancel.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		BorderLayout tBorderLayout = new BorderLayout();
		tBorderLayout.setHgap(20);
		tBorderLayout.setVgap(20);
		tContentPane.setLayout(tBorderLayout);
		tContentPane.setBackground(new ColorUIResource(234, 234, 234));
		JPanel tMiddelPanel = new JPanel();
		tMiddelPanel.setBackground(new ColorUIResource(234, 234, 234));
		new BoxLayout(tMiddelPanel, BoxLayout.X_AXIS);

		JLabel tNorthLabel = new JLabel();
		tNorthLabel.setIcon(ImageProvider.getInstance().getImage(
				"main.loginframe"));
		tNorthLabel.setSize(477, 43);
		iWestLabel = new JLabel();
		// Wrapping the text in html tags makes the JLabel render it as HTML.
		iWestLabel.setText("<html>"
				+ LocaleProvider.getInstance().getString("LocaleBundle",
						"LoginDialog.UsernamePW") + "</html>");
		iJPasswordField = new JPasswordField();
		iJPasswordField.setPreferredSize(new Dimension(100, 24));
		iJPasswordField.setBorder(BorderFactory.createEtchedBorder());

		iJTextField = new FWTextField("", 15, false);

		// Both fields report typed keys to this frame, so keyTyped can react to Enter and Escape
		// in either one.
		iJPasswordField.addKeyListener(this);
		iJTextField.addKeyListener(this);

		tMiddelPanel.add(iWestLabel);
		tMiddelPanel.add(iJTextField);
		tMiddelPanel.add(iJPasswordField);

		tContentPane.add(tNorthLabel, BorderLayout.NORTH);
		// Center Panel
		tContentPane.add(tMiddelPanel, BorderLayout.CENTER);
		// South Panel
		tContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		setContentPane(tContentPane);
	}



	/**
	 * aText is placed inside the html tags as given, so characters such as < are read as markup.
	 */
	public void setLableText(String aText) {
		iWestLabel.setText("<html>" + aText + "</html>");
	}



	private JPanel getButtonPanel() {
		// South panel: ButtonPanel
		FWBoxPanel tBoxPanel = new FWBoxPanel();
		tBoxPanel
				.setBorder(BorderFactory.createEmptyBorder(5, 5, 12, 12));
		tBoxPanel.setBackground(new ColorUIResource(234, 234, 234));
		tBoxPanel.addGlue();
		// The commands "ok" and "cancel" are what actionPerformed receives. Only "ok" is compared
		// there.
		tBoxPanel.addDefaultButton("Ok", "ok", this);
		tBoxPanel.addStrut();
		tBoxPanel.addDefaultButton("Cancel", "cancel", this);
		return tBoxPanel;
	}



	public void actionPerformed(ActionEvent aActionEvent) {
		if ("ok".equals(aActionEvent.getActionCommand())) {
			checkLogin();
		} else {
			// Any command other than "ok" ends the whole program, not just this frame.
			System.exit(0);
		}
	}



	private void checkLogin() {
		// No check is made without a provider: whatever was typed, even empty text, becomes the
		// user object, and the frame is not disposed.
		if (iProvider == null) {
			iUserObject = new UserRightsObject(iJTextField.getText(),
					new String(iJPasswordField.getPassword()));
			return;
		}
		// The lookup uses the exact text of the name field; an unknown name yields null.
		iUserObject = iProvider.getUsersMap().get(
				iJTextField.getText());
		if (iUserObject == null
				|| (!iUserObject.isPWCorrect(new String(iJPasswordField
						.getPassword())))) {
			FWMessageDialog.showWarningDialog(this, LocaleProvider
					.getInstance().getString("LocaleBundle",
							"LoginDialog.WrongUsername"));
			// Cleared on a wrong password so getUserObject never returns a user whose password did
			// not match.
			iUserObject = null;
			return;
		}
		// User found and password correct, so close the frame
		if (iUserObject != null) {
			dispose();
		}
	}



	/**
	 * Returns null before a successful login or after a failed one.
	 */
	public UserRightsObject getUserObject() {
		return iUserObject;
	}



	public void keyPressed(KeyEvent aE) {
	}



	public void keyReleased(KeyEvent aE) {
	}



	public void
			keyTyped(KeyEvent aE) {
		if (aE.getSource() == iJTextField && aE.getKeyChar() == '\n') {
			// For example, Enter in the name field with an empty password only moves focus; with
			// "abc" typed as the password it calls checkLogin instead.
			if (iJPasswordField.getPassword().length == 0) {
				iJPasswordField.requestFocus();
			} else {
				checkLogin();
			}
		} else if (aE.getSource() == iJPasswordField && aE.getKeyChar() == '\n') {
			if (iJPasswordField.getPassword().length == 0) {
				iJPasswordField.requestFocus();
			} else {
				checkLogin();
			}
		} else if (aE.getKeyChar() == KeyEvent.VK_ESCAPE) {
			System.exit(0);
		}
	}
}
