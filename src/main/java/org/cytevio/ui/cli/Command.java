package org.cytevio.ui.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cytevio.ui.Main;
import org.cytevio.ui.UIConstants;

/**
 * Command is abstract class for implementation of executing Command Line commands.
 * Derived classes needs implement start() and help()  methods to execute and 
 * print help respectively for the specific command. 
 * 
 */

public abstract class Command implements UIConstants {
	protected static final int LENGTH = 25;
	protected static final int SEPARATOR_LENGTH = 80;
	public static final int HELP_ITEM_LENGTH = 15;
	public static final int HELP_DESC_LENGTH = 35;
	protected BufferedReader commandLineReader;
	private List parameters = new ArrayList();
	private final String name;

	/**
	 * Used for specifying the commands name.
	 * @param name
	 */
	public Command(String name) {
		// A null or blank name becomes "", so execute() prints an empty title line for it.
		this.name = name == null || name.trim().length() == 0 ? "" : name.toUpperCase();

		// Every command opens its own reader on System.in. All prompts of one command lock on this
		// reader.
		commandLineReader = new BufferedReader(new InputStreamReader(System.in));
	}

	protected void println(Object[] list) {
		print(list);
		nextLine();
	}

	/**
	 * Elements are joined with "," and no spaces, e.g. {"a","b"} prints "a,b". Elements must not
	 * be null.
	 */
	protected void print(Object[] list) {
		for (int i = 0; i < list.length; i++) {
			print(list[i].toString() + (i == list.length - 1 ? "" : ","));
		}
	}

	protected void print(String value) {
		CLIMain.print(value);
	}

	protected void println(String value) {
		CLIMain.println(value);
	}

	public void addParameter(String parameter) {
		parameters.add(parameter);
	}

	/**
	 * Output order is a blank line, the name, a blank line, the command's own output, then a blank
	 * line.
	 */
	public void execute() {
		nextLine();
		println(name);
		nextLine();
		start();
		nextLine();
	}

	/**
	 * Starts the command execution.
	 */
	protected abstract void start();

	protected void printHeader(String header) {
		nextLine();
		println(header.toUpperCase() + ":");
		nextLine();
	}

	/**
	 * An index past the last parameter yields null instead of throwing.
	 */
	protected String getOption(int i) {
		if (i >= parameters.size())
			return null;

		return (String) parameters.get(i);
	}

	/**
	 * Prints Help on the command.
	 */
	public abstract void help();

	/**
	 * Shows <program-name>> prompt.
	 * @param prompt
	 */
	public void prompt(String prompt) {
		// e.g. prompt("Host") prints "Host>" with no newline, so the reply is typed on the same
		// line.
		print(prompt + ">");
	}

	/**
	 * Shows <program-name>> prompt.
	 */
	public void prompt() {
		prompt("");
	}

	/**
	 * Inputs new line
	 */
	public void nextLine() {
		CLIMain.nextLine();
	}

	/**
	 * Sends error message to CLIMain.printError() for displaying.
	 * @param error
	 */
	public void printError(String error) {
		CLIMain.printError(error);
	}

	/**
	 * Sets up a question and waits for the reply. It matches with possibleAnswers array to validate input reply.
	 * @param question
	 * @param possibleAnswers
	 * @return String value of the reply
	 */
	public String ask(String question, String[] possibleAnswers) {
		// The question is repeated until the reply matches one of possibleAnswers, ignoring case.
		// The reply is returned as typed, e.g. "YES" for "yes".
		synchronized (commandLineReader) {
			String answer = null;
			while (true) {
				print(">>> " + question + "  (");
				for (int i = 0; i < possibleAnswers.length; i++) {
					print(possibleAnswers[i] + (i == possibleAnswers.length - 1 ? "" : "|"));
				}
				print(")  ");
				try {
					answer = commandLineReader.readLine();
					if (answer == null) {
						Main.exit();
					}
					answer = answer.trim();
				} catch (IOException e) {
					Main.exit(e.getMessage());
				}

				for (int i = 0; i < possibleAnswers.length; i++) {
					if (possibleAnswers[i].equalsIgnoreCase(answer))
						return answer;
				}

			}
		}
	}

	/**
	 * Sets up a prompt and waits for the reply. It returns the value entered.
	 * @param header
	 * @return String value of the reply
	 */
	public String getValue(String header) {
		synchronized (commandLineReader) {
			prompt(header);

			try {
				StringBuilder value = new StringBuilder();
				int readValue;
				// Input is read one character at a time up to '\n'. A trailing '\r' is kept here
				// and removed by trim(), so "host\r\n" gives "host".
				while ((readValue = commandLineReader.read()) != '\n') {
					if (readValue == -1) {
						Main.exit();
					}
					value.append((char) readValue);
				}
				return value.toString().trim();
			} catch (IOException e) {
				Main.exit();
			}

			return null;
		}
	}

	/**
	 * Same as getValue() but doesn't echo the value if entered.
	 * @return String value of the reply
	 */
	public String getPassword() {

		synchronized (commandLineReader) {
			String password = null;
			// The thread must start before getValue() blocks so that it hides the characters as
			// they are typed.
			PasswordThread thread = new PasswordThread();
			thread.start();

			password = this.getValue("Password");

			// Stop and join before returning so that the final backspace is written before any
			// later output.
			thread.stop = true;
			try {
				thread.join();
			} catch (InterruptedException e) {
			}

			return password;
		}
	}

	/**
	 * Sends success message to CLIMain.printSuccess() for displaying.
	 * @param message
	 */
	protected void printSuccess(String message) {
		CLIMain.printSuccess(message);
	}

	/**
	 * Returns number of user command line options provided.
	 * @return int Number of parameters
	 */
	protected int numberOfParameters() {
		return parameters.size();
	}

	protected class PasswordThread extends Thread {
		boolean stop;

		@Override
		public void run() {

			// The loop keeps backspacing and writing a space, which overwrites each typed
			// character on the console.
			System.out.print(" ");
			while (!stop) {
				System.out.print("\b ");
			}

			System.out.print("\b");
		}
	}
}
