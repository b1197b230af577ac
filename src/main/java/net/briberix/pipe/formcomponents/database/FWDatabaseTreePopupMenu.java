package net.briberix.pipe.formcomponents.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.briberix.pipe.io.DatabaseAccessPanel;

/**
 * This PopupMenu displays the actions that could be done with a selected table.
 * 
 */
public final class FWDatabaseTreePopupMenu extends JPopupMenu implements ActionListener {

	/** The serial version id. */
	private static final long serialVersionUID = -6438458949150351586L;

	/** The selected table. */
	private DatabaseAccessPanel.TableNodeContent iContent;

	/**
	 * Constructor.
	 * 
	 * @param aContent
	 *            The selected table.
	 */
	public FWDatabaseTreePopupMenu(final DatabaseAccessPanel.TableNodeContent aContent) {

		super();

		this.iContent = aContent;

		// Create "SELECT" menu item.
		JMenuItem tSelectItem = new JMenuItem("SELECT");
		// All three items share this listener and are told apart only by their action commands.
		tSelectItem.addActionListener(this);
		tSelectItem.setActionCommand("select");
		add(tSelectItem);

		// Create "INSERT" menu item.
		JMenuItem tInsertItem = new JMenuItem("INSERT");
		tInsertItem.addActionListener(this);
		tInsertItem.setActionCommand("insert");
		add(tInsertItem);

		// Create "CANCEL" menu item.
		JMenuItem tCancelItem = new JMenuItem("CANCEL");
		tCancelItem.addActionListener(this);
		tCancelItem.setActionCommand("cancel");
		add(tCancelItem);

	}

	/**
	 * Perform an action.
	 * 
	 * @param aActionEvent
	 *            The action event containing the menu item name.
	 */
	@Override
	public void actionPerformed(final ActionEvent aActionEvent) {

		// Any command other than select or insert, such as cancel, only hides the menu.
		Iterator<String> tNamesIter;

		/* ===============
		 * Create SELECT.
		 * =============== */
		if (aActionEvent.getActionCommand().equals("select")) {

			// Build the statement.
			StringBuffer tStatement = new StringBuffer("SELECT ");
			// Each column gets a trailing comma, and the last character is then dropped. Columns
			// A,B on table T give "SELECT A,B FROM T". With no columns, the trailing space of
			// "SELECT " is dropped instead.
			tNamesIter = this.iContent.getColumnNames().iterator();

			while (tNamesIter.hasNext()) {

				String tColumnName = tNamesIter.next();
				tStatement.append(tColumnName);
				tStatement.append(",");
			}

			// Remove last character.
			tStatement.deleteCharAt(tStatement.length() - 1);
			tStatement.append(" FROM ");
			tStatement.append(this.iContent.toString());

			// Set to text area.
			this.iContent.setTextToComponent(tStatement.toString());

			/* ===============
			 * Create INSERT.
			 * =============== */
		} else if (aActionEvent.getActionCommand().equals("insert")) {

			// Build the statement.
			StringBuffer tStatement = new StringBuffer("INSERT INTO ");
			tStatement.append(this.iContent.toString());
			tStatement.append(" (");
			tNamesIter = this.iContent.getColumnNames().iterator();

			while (tNamesIter.hasNext()) {

				String tColumnName = tNamesIter.next();
				tStatement.append(tColumnName);
				tStatement.append(",");
			}

			// Remove last character.
			tStatement.deleteCharAt(tStatement.length() - 1);
			tStatement.append(") VALUES (");
			// The VALUES list repeats the column names as quoted placeholders. Columns A,B on T
			// give "INSERT INTO T (A,B) VALUES ('A','B')".
			tNamesIter = this.iContent.getColumnNames().iterator();

			while (tNamesIter.hasNext()) {

				String tColumnName = tNamesIter.next();
				tStatement.append("'" + tColumnName + "',");
			}

			// Remove last character.
			tStatement.deleteCharAt(tStatement.length() - 1);
			tStatement.append(")");

			// Set to text area.
			this.iContent.setTextToComponent(tStatement.toString());
		}

		// Hide popup menu.
		this.setVisible(false);
	}
}
