package org.cytevio.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the configuration tool from a private copy of the packaged jar, so the nzjdbc.ini beside
 * it belongs to the test.
 */
class CliIT {

	@TempDir
	static Path folder;

	static String run(String input, String... args) throws Exception {
		Path jar = folder.resolve("nzjdbc.jar");
		if (!Files.exists(jar)) {
			Files.copy(Path.of("target", "nzjdbc.jar"), jar);
		}
		String[] command = new String[args.length + 3];
		command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-jar";
		command[2] = jar.toString();
		System.arraycopy(args, 0, command, 3, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}

	@Test
	void versionPrintsTheDriverVersion() throws Exception {
		assertTrue(run("", "--version").contains("1.0.0"));
	}
}
