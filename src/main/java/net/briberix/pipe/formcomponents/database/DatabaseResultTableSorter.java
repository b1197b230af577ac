/*
 * Reuses the HSQLDB TableSorter unchanged, adding only a serial version id.
 */
package net.briberix.pipe.formcomponents.database;

import org.hsqldb.util.TableSorter;

public class DatabaseResultTableSorter extends TableSorter {

	private static final long serialVersionUID = 1L;

}
