/*
 * Prints the help text of the version, test and configure commands, followed by its own usage;
 * running the command through start() does the same thing.
 */
package org.cytevio.ui.cli;

public class HelpCommand extends Command {

	/**
	 * These instances are built once, when the class loads, and are used only to print their help.
	 */
	private final static Command VERS = new CLIMain.VersionCommand();
	private final static Command TEST = new TestConnectionCommand();
	private final static Command CONF = new ConfigureDsnCommand();

	public HelpCommand() {
		super("");
	}

	@Override
	public void help() {

		VERS.help();
		TEST.help();
		CONF.help();

		println("DESCRIPTION:" + "\n\tDisplays this help." + "\n\nUSAGE: " + "\n\t[--help]" + "\n\n");
	}

	@Override
	protected void start() {
		help();
	}

}
