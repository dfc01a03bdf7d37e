/*
 * Drives the MochaRep plug-in end to end through the console Server stub. Each run builds a new
 * server on the same temporary plugins folder, feeds it newline-joined console lines and returns
 * everything printed. The server enables the plug-in when it is built and disables it when the
 * input ends, so consecutive runs share state only through MochaRep/rep.txt. Tests seed that file
 * with writeRep, compare the printed lines exactly, and sometimes read the file back or call the
 * plug-in directly.
 */
package elvolor.mochacraft.mocharep;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the console server, on a temporary plugins folder. */
public class MochaRepTest {
	/**
	 * Expected usage line, with /rep in place of <command>; the server sends it whenever onCommand
	 * returns false.
	 */
	private static final String USAGE = "/rep <player> [set|plus|minus <amount>]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ByteArrayOutputStream out;
	private Server server;

	private void start() throws Exception {
		out = new ByteArrayOutputStream();
		server = new Server(folder.getRoot(), new PrintStream(out, true));
	}

	/**
	 * Calls start first, so every call re-enables the plug-in on the folder's current rep.txt and
	 * returns only this run's output.
	 */
	private String run(String... input) throws Exception {
		start();
		server.run(new BufferedReader(new StringReader(String.join("\n", input))));
		return out.toString();
	}

	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	private File repFile() {
		return new File(folder.getRoot(), "MochaRep/rep.txt");
	}

	private void writeRep(String... lines) throws Exception {
		repFile().getParentFile().mkdirs();
		Files.write(repFile().toPath(), Arrays.asList(lines));
	}

	@Test
	public void enableLoadsRepTxtPastBadLinesAndWritesAMissingOneAnew() throws Exception {
		// Enabling on an empty folder should leave rep.txt empty; the file is then overwritten,
		// and the next run loads only Steve:7 and Bob:2, skipping the blank, colon-less and
		// non-numeric lines.
		start();
		assertEquals(0, repFile().length());
		writeRep("Steve:7", "", "no colon", "Alex:x", "Bob:2");
		assertEquals(lines("Steve has 7 reputation.", "Bob has 2 reputation."), run("rep Steve", "rep Bob"));
	}

	@Test
	public void loginAddsANewNameAtZeroAndKeepsAKnownOne() throws Exception {
		assertEquals(lines("Steve now has 3 reputation.", "Steve has 3 reputation."),
				run("login Steve", "rep Steve set 3", "login Steve", "rep Steve"));
	}

	@Test
	public void repShowsAJoinedNameAndRefusesANeverJoinedOne() throws Exception {
		assertEquals(lines("Steve has 0 reputation.", "Alex hasn't joined the server!"),
				run("login Steve", "rep Steve", "rep Alex"));
	}

	@Test
	public void repSetPlusMinus() throws Exception {
		assertEquals(lines("Steve now has 10 reputation.", "Steve now has 15 reputation.", "Steve now has 12 reputation.",
				"Alex hasn't joined the server!"),
				run("login Steve", "rep Steve set 10", "rep Steve PLUS 5", "rep Steve minus 3", "rep Alex plus 1"));
	}

	@Test
	public void wrongUsePrintsTheUsage() throws Exception {
		// Four refused commands give six lines: the usage is printed last for each, and the two-
		// and four-argument forms are first told the count is wrong.
		assertEquals(lines(USAGE, "Incorrect number of arguments!", USAGE, "Incorrect number of arguments!", USAGE, USAGE),
				run("login Steve", "rep", "rep Steve x", "rep a b c d", "rep Steve add 1"));
	}

	@Test
	public void repreloadRereadsRepTxtAndKeepsNamesAbsentFromIt() throws Exception {
		writeRep("Steve:7");
		// The in-memory 1 is replaced by the file's 7, while Alex, absent from the file, keeps 0.
		assertEquals(lines("Steve now has 1 reputation.", "Reloaded all MochaRep files.", "Steve has 7 reputation.",
				"Alex has 0 reputation."),
				run("login Steve", "login Alex", "rep Steve set 1", "repreload", "rep Steve", "rep Alex"));
	}

	@Test
	public void represetForgetsEveryNameAndOnlinePlayersStartAgainAtZero() throws Exception {
		writeRep("Alex:4");
		// Alex loaded from the file is forgotten, but Steve, still online, is known again at 0.
		assertEquals(lines("Steve now has 2 reputation.", "Reset reputation for every player.",
				"Alex hasn't joined the server!", "Steve has 0 reputation."),
				run("login Steve", "rep Steve set 2", "represet", "rep Alex", "rep Steve"));
	}

	@Test
	public void stopSavesRepTxtForTheNextStart() throws Exception {
		run("login Steve", "rep Steve set 4");
		// The first run's input ended, which disabled the plug-in and wrote the file read here.
		assertEquals(Arrays.asList("Steve:4"), Files.readAllLines(repFile().toPath()));
		assertEquals(lines("Steve has 4 reputation."), run("rep Steve"));
	}

	@Test
	public void getRepGivesTheValueOrMinusOne() throws Exception {
		run("login Steve", "rep Steve set 4");
		MochaRep plugin = (MochaRep) server.getPlugin();
		assertEquals(4f, plugin.getRep("Steve"), 0);
		assertEquals(-1f, plugin.getRep("Alex"), 0);
	}

	@Test
	public void playersNeedThePermissionOfEachCommand() throws Exception {
		// Words after a login name are that player's only permissions, so mocharep.rep lets Alex
		// view but not set, and mocharep.rep.modify lets Bob set but not view.
		assertEquals(lines("[Alex] Bob has 0 reputation.", "[Alex] " + USAGE, "[Bob] Alex now has 2 reputation.",
				"[Bob] " + USAGE, "[Carl] /repreload", "[Carl] /represet", "[Dan] Reloaded all MochaRep files.",
				"[Dan] Reset reputation for every player."),
				run("login Alex mocharep.rep", "login Bob mocharep.rep.modify", "login Carl",
						"login Dan mocharep.reload mocharep.reset", "Alex: rep Bob", "Alex: rep Bob set 2",
						"Bob: rep Alex set 2", "Bob: rep Alex", "Carl: repreload", "Carl: represet", "Dan: repreload",
						"Dan: represet"));
	}
}
