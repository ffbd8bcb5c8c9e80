package org.cytevio.ui;

import java.sql.SQLException;

import org.cytevio.ui.cli.CLIMain;
import org.cytevio.ui.gui.GUIMain;

/**
 * The root of the JDBC GUI application.
 */
public class Main {

	/**
	 * Main method. Checks if the command line arguments are provided to decide if 
	 * CLI or GUI has to be started.
	 * @param args command line arguments
	 */
	public static void main(String[] args) {

		// Exceptions from either mode, including SQLException, are printed here and not rethrown.
		try {
			// No arguments starts the GUI; any argument at all, even an unknown one, sends control
			// to the CLI.
			if (args.length == 0) {
				// The GUI receives null here rather than the empty array.
				launchGUI(null);
			}
			else {
				launchCLI(args);
			}
		} catch (Exception e) {
			// Simply print the stack trace.
			e.printStackTrace();
		}
	}

	/**
	 *  Does a successful system shutdown.
	 */
	public static void exit() {
		System.exit(0);
	}
	
	/**
	 *  Used for Fatal errors. Shuts down after displaying the message.
	 * 
	 * @param error error to be displayed
	 */
	public static void exit(String error) {
		System.out.println(error);
		System.exit(1);
	}
	
	/**
	 * Starts the GUI interface
	 * @param args arguments if passed from commandline.
	 * @throws SQLException
	 */
	private static void launchGUI(String[] args) throws SQLException {
		GUIMain gui = new GUIMain();
		gui.start(args);
	}

	/**
	 * Starts the CLI
	 * 
	 * @param args Command line arguments
	 * @throws SQLException
	 */
	private static void launchCLI(String[] args) throws SQLException {
		CLIMain cli = new CLIMain();
		cli.start(args);
	}
}
