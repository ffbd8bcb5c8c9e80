package org.cytevio.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the configuration tool from a private copy of the packaged jar, so the nzjdbc.ini beside
 * it belongs to the test.
 */
class CliIT {

	/**
	 * Static, so the jar copy and the nzjdbc.ini persist across every test in this class.
	 */
	@TempDir
	static Path folder;

	static StandInServer server;
	static String port;

	@BeforeAll
	static void startServer() throws Exception {
		server = StandInServer.start("--port", "0");
		port = String.valueOf(server.getPort());
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	/**
	 * Feeds input on stdin and returns the output with backspaces removed (the password prompt
	 * writes "\b " in a loop, so the output goes to a file). A process still running after 30
	 * seconds is killed and fails the test.
	 */
	static String run(String input, String... args) throws Exception {
		Path jar = folder.resolve("nzjdbc.jar");
		if (!Files.exists(jar)) {
			Files.copy(Path.of("target", "nzjdbc.jar"), jar);
		}
		// Three fixed entries come before the caller's arguments: the java binary, -jar and the
		// jar path.
		String[] command = new String[args.length + 3];
		// Uses the same Java runtime that runs the tests.
		command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-jar";
		command[2] = jar.toString();
		System.arraycopy(args, 0, command, 3, args.length);
		Path output = Files.createTempFile(folder, "out", ".txt");
		// stderr is merged into the same file, so error messages are checked along with normal
		// output.
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(output.toFile()).start();
		// Closing stdin right after the input gives the program end of input, which the tests use
		// to answer a prompt with nothing.
		try (OutputStream stdin = process.getOutputStream()) {
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			// Waits until the forced kill has completed before failing, so no process outlives the
			// test.
			process.destroyForcibly().waitFor();
			fail("Still running after 30 s: " + String.join(" ", args));
		}
		return Files.readString(output).replace("\b", "");
	}

	@Test
	void versionPrintsTheDriverVersion() throws Exception {
		assertTrue(run("", "--version").contains("1.0.0"));
	}

	@Test
	void helpPrintsEveryCommandAlsoAfterAnUnknownOne() throws Exception {
		String help = run("", "--help");
		String unknown = run("", "--bogus");
		assertTrue(unknown.startsWith("Invalid command '--bogus'."), unknown);
		for (String usage : new String[] {"[-v | --version]", "[-t | --test]", "[-c | --conf]", "[--help]"}) {
			assertTrue(help.contains(usage), help);
			assertTrue(unknown.contains(usage), unknown);
		}
	}

	@Test
	void testPrintsTheVersionsOrTheServerError() throws Exception {
		// Nine blank answers follow the password, as the comment below lists.
		String[] args = {"-t", "-h", "localhost", "-p", port, "-db", "system", "-u", "admin"};
		// Password, then blank for schema, security level, certificate file and the six others.
		String output = run("password\n" + "\n".repeat(9), args);
		assertTrue(output.contains("Success\nNPS Product Version: Release 7.2.1.0 [Build 1] (H2 "), output);
		assertTrue(output.contains("Cytevio JDBC Driver Version: 1.0.0"), output);
		output = run("wrong\n" + "\n".repeat(9), args);
		assertTrue(output.contains("Error:password authentication failed for user \"admin\""), output);
		// The stand-in takes no secured connections, so a security level given as an option fails.
		output = run("password\n" + "\n".repeat(9), "-t", "-h", "localhost", "-p", port, "-db", "system",
				"-u", "admin", "-s", "onlySecured");
		assertTrue(output.contains("Error:The server does not accept secured connections"), output);
	}

	@Test
	void confAddsListsShowsEditsAndDeletesADsn() throws Exception {
		Path ini = folder.resolve("nzjdbc.ini");
		// Combining add and delete is rejected before any prompt is shown.
		assertTrue(run("", "-c", "-a", "-d").contains("mutually exclusive."));

		// Name, description, three defaults, user, password, database, host, port, then 13 defaults.
		String output = run("clidsn\nmy desc\n\n\n\nadmin\npassword\nsystem\nlocalhost\n" + port + "\n"
				+ "\n".repeat(13), "-c", "-a");
		assertTrue(output.contains("Success:Data source added successfully."), output);
		assertTrue(Files.readString(ini).contains("[clidsn]"), Files.readString(ini));

		output = run("", "-c", "-l");
		// The listing capitalises the keys and masks the password, while the file stores
		// lower-case keys, as checked below.
		assertTrue(output.contains("[clidsn]\nDescription=my desc\n"), output);
		assertTrue(output.contains("Password=****\n"), output);
		// Input after -c -a counts 23 answers: the name, then 22 fields. Edit is given the name
		// through -n, so it asks the other 22: a description plus 21.
		output = run("", "-c", "-i", "-n", "clidsn");
		assertTrue(output.contains("[clidsn]\nDescription=my desc\n"), output);
		assertTrue(output.contains("Port=" + port + "\n"), output);
		assertTrue(output.contains("Password=****\n"), output);

		// A new description, then ENTER keeps the other 21 values.
		output = run("new desc\n" + "\n".repeat(21), "-c", "-e", "-n", "clidsn");
		assertTrue(output.contains("Success:Data source modified successfully."), output);
		assertTrue(Files.readString(ini).contains("description=new desc\n"), Files.readString(ini));

		// Input that ends at the question leaves the data source in place.
		output = run("", "-c", "-d", "-n", "clidsn");
		assertFalse(output.contains("Exception"), output);
		assertTrue(Files.readString(ini).contains("[clidsn]"), Files.readString(ini));

		output = run("y\n", "-c", "-d", "-n", "clidsn");
		assertTrue(output.contains("Success:Data source removed successfully."), output);
		assertFalse(Files.readString(ini).contains("[clidsn]"), Files.readString(ini));
	}

	@Test
	void inputThatEndsAtAPromptEndsTheProgram() throws Exception {
		// Empty input at the password prompt ends the run without connecting.
		String output = run("", "-t", "-h", "localhost", "-p", port, "-db", "system", "-u", "admin");
		assertTrue(output.contains("Password>"), output);
		assertFalse(output.contains("Success"), output);
		// A blank name at the delete prompt asks again.
		output = run("\n", "-c", "-d");
		// The prompt appears twice: once for the blank name, then again before the input runs out.
		assertTrue(output.contains("Data Source>Data Source>"), output);
	}
}
