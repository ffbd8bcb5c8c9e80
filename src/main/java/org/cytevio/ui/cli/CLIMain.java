/*
 * Dispatches a command line by mapping the first argument to a Command, handing it the remaining
 * arguments as parameters and running it through execute(). The static print helpers send output
 * to standard output and print null messages as empty text, and the commands route their output
 * through them. An unknown first argument prints a notice and the combined help, then calls
 * Main.exit().
 */
package org.cytevio.ui.cli;

import java.sql.SQLException;

import org.cytevio.Driver;
import org.cytevio.ui.Main;
import org.cytevio.ui.UIConstants;

/**
 * CLIMain implements the command line version of the Driver UI.
 * 
 */
public class CLIMain implements UIConstants {

	public void start(String[] args) throws SQLException {
		// The first argument must exist, because an empty args array throws
		// ArrayIndexOutOfBoundsException here.
		String commandName = args[0];
		Command command = getCommand(commandName);

		if (command == null) {
			System.out.println("Invalid command '" + commandName + "'.");
			(new HelpCommand()).help();
			Main.exit();
		}

		// Every argument after the command name is passed on in order, and the command decides
		// later whether each one is a flag or a value.
		for (int i = 1; i < args.length; i++) {
			command.addParameter(args[i]);
		}

		command.execute();

	}

	public static void print(String message) {
		System.out.print(message == null ? "" : message);
	}

	public static void println(String message) {
		System.out.println(message == null ? "" : message);
	}

	/**
	 * The error is framed by a blank line before and after it.
	 */
	public static void printError(String error) {
		nextLine();
		println("Error:" + (error == null ? "" : error));
		nextLine();
	}

	public static void printSuccess(String message) {
		println("Success:" + (message == null ? "" : message));
	}

	public static void nextLine() {
		System.out.println();
	}

	static class VersionCommand extends Command {

		public VersionCommand() {
			super("");
		}

		@Override
		public void help() {
			println("DESCRIPTION:" + "\n\tDisplays the version of the JDBC driver." + "\n\nUSAGE: "
					+ "\n\t[-v | --version]" + "\n\n");
		}

		@Override
		protected void start() {
			println(Driver.getVersion());
		}
	}

	// utility method to instantiate a command object for the corresponding option. 
	private Command getCommand(String commandName) {
		// Matching is exact and case-sensitive, and only "--help" has no short form.
		if (commandName.equals("--test") || commandName.equals("-t"))
			return new TestConnectionCommand();
		else if (commandName.equals("--conf") || commandName.equals("-c"))
			return new ConfigureDsnCommand();
		else if (commandName.equals("--help"))
			return new HelpCommand();
		else if (commandName.equals("--version") || commandName.equals("-v"))
			return new VersionCommand();
		else
			return null;
	}

}
