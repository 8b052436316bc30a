package MiveTia;

import static MiveTia.TestKit.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The start as Boot makes it: the data file, the trial notice and the saved settings. */
public class ConsoleStartTest {

	@Test
	public void firstStartWritesTheDataFileAndStaysOnTrial() throws Exception {
		DATA.delete();
		Console c = console();
		assertEquals(640, DATA.length());
		assertTrue(notice, notice.startsWith("試用版は３０分までしか使用できません。"));
		assertFalse(c.userSub);
		assertEquals("", text(c, "TF_server"));
	}

	@Test
	public void savedSettingsFillTheFields() throws Exception {
		seed("irc.example", "6667", "secret", "dicer", "#dice", true);
		Console c = console();
		assertSettings(c, "irc.example", "6667", "secret", "dicer", "#dice");
		assertTrue(c.saveAuto);
		assertFalse(c.userSub);
	}
}
