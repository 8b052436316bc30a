package MiveTia;

import static MiveTia.TestKit.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The bot against a small IRC server socket of the test's own on 127.0.0.1: the console reads
 * its settings from the data file, and the connect and quit handlers run as its buttons run them.
 */
public class IrcTest {
	ServerSocket server;
	Socket peer;
	BufferedReader in;
	PrintWriter out;
	Console console;

	@Before
	public void listen() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
	}

	@After
	public void close() throws Exception {
		server.close();
		if (peer != null) peer.close();
	}

	/** Connects a console with these settings and hands back the lines it sends at login. */
	String[] connect(String pass) throws Exception {
		seed("127.0.0.1", String.valueOf(server.getLocalPort()), pass, "bot", "#chan", false);
		console = console();
		console.B_connectMouseClicked(null);
		peer = server.accept();
		peer.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "ISO-2022-JP"));
		out = new PrintWriter(new OutputStreamWriter(peer.getOutputStream(), "ISO-2022-JP"));
		return pass.isEmpty() ? new String[] {next(), next()} : new String[] {next(), next(), next()};
	}

	void send(String line) {
		out.print(line + "\r\n");
		out.flush();
	}

	/** The next line from the bot, past the empty line that follows each of its messages. */
	String next() throws Exception {
		String line;
		do line = in.readLine(); while (line != null && line.isEmpty());
		return line;
	}

	/** Sends a line from alice in the channel and matches the bot's answer. */
	Matcher answer(String text, String pattern) throws Exception {
		send(":alice!a@example PRIVMSG #chan :" + text);
		String line = next();
		Matcher m = Pattern.compile(pattern).matcher(line);
		assertTrue(line, m.matches());
		return m;
	}

	void awaitLog(String text) throws Exception {
		for (int i = 0; i < 100 && !text(console, "TA_log").contains(text); i++) Thread.sleep(50);
		assertTrue(text(console, "TA_log"), text(console, "TA_log").contains(text));
	}

	void join() throws Exception {
		send(":srv 376 bot :End of MOTD command");
		assertEquals("JOIN #chan", next());
		send(":srv 366 bot #chan :End of NAMES list");
		awaitLog("チャンネルに参加しました");
	}

	@Test
	public void logsInWithPasswordAndJoinsAfterMotd() throws Exception {
		String[] login = connect("pw");
		assertEquals("PASS pw", login[0]);
		assertEquals("NICK bot", login[1]);
		assertTrue(login[2], login[2].matches("USER \\S+ \\* \\* :Copyright_Hanako"));
		join();
	}

	@Test
	public void quitLeavesTheChannelAndCloses() throws Exception {
		assertEquals("NICK bot", connect("")[0]);
		join();
		console.B_quitMouseClicked(null);
		assertTrue(next().startsWith("QUIT :"));
		assertNull(next());
		awaitLog("チャンネルから退出しました。");
		awaitLog("サーバーから切断しました。");
	}

	@Test
	public void connectErrors() throws Exception {
		int port = server.getLocalPort();
		server.close();
		seed("", String.valueOf(port), "", "bot", "#chan", false);
		console = console();
		Thread t = start(() -> console.B_connectMouseClicked(null));
		assertEquals("サーバーが入力されていません。", message());
		finish(t);
		assertNull(console.socket);

		type(console, "TF_server", "127.0.0.1");
		console.B_connectMouseClicked(null);
		awaitLog("サーバーに接続できませんでした。");
	}

	@Test
	public void diceRolls() throws Exception {
		connect("");
		for (int i = 0; i < 20; i++) {
			int n = Integer.parseInt(answer("2d6+3", "PRIVMSG #chan :alice ＞ 2D6 \\+ 3 ＞ (-?\\d+)").group(1));
			assertTrue("2d6+3 gave " + n, n >= 5 && n <= 15);
		}
		int n = Integer.parseInt(answer("1d100-2d6+5", "PRIVMSG #chan :alice ＞ 1D100 - 2D6 \\+ 5 ＞ (-?\\d+)").group(1));
		assertTrue("1d100-2d6+5 gave " + n, n >= -6 && n <= 103);
		// a line from the server itself has no user part in its prefix
		send(":srv PRIVMSG #chan :1d1");
		assertEquals("PRIVMSG #chan :srv ＞ 1D1 ＞ 1", next());
	}

	@Test
	public void keyNumbers() throws Exception {
		connect("");
		for (int i = 0; i < 20; i++) {
			Matcher m = answer("l20+3", "PRIVMSG #chan :alice ＞ KeyNo\\.20 2D6:(\\d+) \\+ 3 ＞ (.+)");
			int roll = Integer.parseInt(m.group(1));
			assertTrue(m.group(0), roll >= 2 && roll <= 12);
			// key number 20 rates 2D6 of 3 to 12 as 1 to 10
			assertEquals(m.group(0), roll == 2 ? "ファンブル" : String.valueOf(roll - 2 + 3), m.group(2));
		}
		answer("l60", "PRIVMSG #chan :キーナンバーは最大50です。");
		// chat with an l and a number later is no key-number request
		send(":alice!a@example PRIVMSG #chan :I'll be back in 5 minutes");
		answer("l20", "PRIVMSG #chan :alice ＞ KeyNo\\.20 2D6:\\d+ ＞ .+");
	}

	@Test
	public void separateDice() throws Exception {
		connect("");
		answer("3b6", "PRIVMSG #chan :alice ＞ 3B6 ＞ [1-6], [1-6], [1-6], ");
		// no more dice are rolled than an IRC line of 512 bytes can carry with the names
		answer("1000000b6", "PRIVMSG #chan :alice ＞ 1000000B6 ＞ ([1-6], ){134}");
	}

	@Test
	public void keepAliveAndPrivateLines() throws Exception {
		connect("");
		send("PING :x");
		assertEquals("PONG :x", next());
		send(":bob!b@example PRIVMSG bot :\1PING 123\1");
		assertEquals("NOTICE bob :\1PING 123\1", next());
		send(":bob!b@example PRIVMSG bot :hello there");
		awaitLog("=bob= hello there");
		send(":bob!b@example PRIVMSG bot :\1PING 456");
		assertEquals("NOTICE bob :\1PING 456\1", next());
		// a broken connection ends the reception with a notice
		peer.setSoLinger(true, 0);
		peer.close();
		awaitLog("受信が止まりました。");
	}

	@Test
	public void trialEndSilencesTheBot() throws Exception {
		connect("");
		console.end_of_thread = 99999;
		send(":alice!a@example PRIVMSG #chan :2d6+3");
		console.s_in.join(10000);
		assertFalse(console.s_in.isAlive());
		peer.setSoTimeout(500);
		try {
			fail("answered after the trial: " + next());
		} catch (SocketTimeoutException expected) {
		}
	}
}
