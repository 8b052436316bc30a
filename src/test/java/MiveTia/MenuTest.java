/*
 * Drives the main window's menus through TestKit. A menu item that opens a modal dialog is clicked
 * on the event thread from a waiting thread (open), while the test thread finds the dialog, fills
 * its private fields, clicks its buttons and answers each message box; finish then checks that
 * nothing still blocks. Refused input is proven by comparing the data file's bytes before and
 * after, and accepted input by reading it back through a fresh console.
 */
package MiveTia;

import static MiveTia.TestKit.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextPane;

import org.junit.Test;

/** The menus of the main window, driven as a user drives them. */
public class MenuTest {

	/**
	 * The returned thread ends only once the dialog closes, so each test passes it to finish.
	 */
	Thread open(Console c, String menu, String item) {
		return start(item(c, menu, item)::doClick);
	}

	@Test
	public void initialSettingsShowAtTheNextStart() throws Exception {
		DATA.delete();
		Thread t = open(console(), "設定(S)", "初期値の設定(S)");
		Config_s d = window(Config_s.class);
		// each field at its longest: the nick, the password and the channel lie side by side in the file
		String pass = "twenty-three-characters", channel = "#forty-four-characters-long-channel-name-xyz";
		// "ninechars" is nine characters, the nick's width in seed, just as the password and
		// channel fill their 23 and 44.
		type(d, "TF_nick", "ninechars");
		type(d, "TF_channel", channel);
		type(d, "TF_server", "irc.example");
		type(d, "TF_port", "6667");
		type(d, "TF_pass", pass);
		((JCheckBox) field(d, "CB_autosave")).setSelected(true);
		click(d, "保存");
		finish(t);

		// A new console reads the file, so its fields show what the dialog actually wrote.
		Console next = console();
		assertSettings(next, "irc.example", "6667", pass, "ninechars", channel);
		assertTrue(next.saveAuto);

		t = open(next, "設定(S)", "初期値の設定(S)");
		d = window(Config_s.class);
		assertEquals("ninechars", text(d, "TF_nick"));
		assertTrue(((JCheckBox) field(d, "CB_autosave")).isSelected());
		click(d, "キャンセル");
		finish(t);
	}

	@Test
	public void settingOverItsLimitWarnsAndWritesNothing() throws Exception {
		DATA.delete();
		Console c = console();
		byte[] before = Files.readAllBytes(DATA.toPath());
		Thread t = open(c, "設定(S)", "初期値の設定(S)");
		Config_s d = window(Config_s.class);
		// Ten characters, one over the nick's limit of nine.
		type(d, "TF_nick", "tencharsxx");
		click(d, "保存");
		assertEquals("ニックネームの文字数が多すぎます。\n半角英数９文字以下です。", message());
		type(d, "TF_nick", "nick");
		// 41 characters, one over the server's 40.
		type(d, "TF_server", "forty-one-characters.server-name.example1");
		click(d, "保存");
		assertEquals("サーバーの文字数が多すぎます。", message());
		type(d, "TF_server", "irc.example");
		// 24 characters, one over the password's 23.
		type(d, "TF_pass", "twenty-four-characters-x");
		click(d, "保存");
		assertEquals("パスワードの文字数が多すぎます。", message());
		click(d, "キャンセル");
		finish(t);
		// Neither the refused saves nor the cancel changed a byte.
		assertArrayEquals(before, Files.readAllBytes(DATA.toPath()));
	}

	@Test
	public void helpOpensWithItsTextAndIcon() throws Exception {
		item(console(), "ヘルプ(H)", "ヘルプ(H)").doClick();
		Help help = window(Help.class);
		JTextPane pane = (JTextPane) field(help, "jTextPane2");
		assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("使い方"));
		// A width of 64 shows that the icon image loaded.
		assertEquals(64, help.getIconImage().getWidth(null));
		help.dispose();
	}

	@Test
	public void wrongSerialIsRefused() throws Exception {
		Console c = console();
		byte[] before = Files.readAllBytes(DATA.toPath());
		Thread t = open(c, "ヘルプ(H)", "ユーザー登録(U)");
		UserSubscription d = window(UserSubscription.class);
		type(d, "TF_ID", "someone");
		type(d, "TF_ml", "someone@example.com");
		type(d, "TF_se", "12345");
		click(d, "登録");
		assertEquals("シリアルナンバーが正しくありません。", message());
		finish(t);
		assertFalse(c.userSub);
		assertArrayEquals(before, Files.readAllBytes(DATA.toPath()));
	}

	@Test
	public void versionBoxShowsTheVersion() throws Exception {
		Thread t = open(console(), "ヘルプ(H)", "バージョン情報(V)");
		assertTrue(message().contains("Version : 0.9.0"));
		finish(t);
	}
}
