/*
 * Writes IRC commands to a shared PrintWriter, ending each one in CR LF and flushing it at once.
 * channel holds the target that pvm uses, and join replaces it. join then reads server replies
 * from a separate reader and logs them to a Console until the names list ends.
 */
package MiveTia;

import java.io.BufferedReader;
import java.io.PrintWriter;

public class S_out {
  PrintWriter d_output;
  String channel;

  public S_out(PrintWriter output, String s) {
    d_output = output;
    channel = s;
  }

  /**
   * Returns true when a reply's trailing text starts with the end-of-names marker. Returns false
   * if the stream ends or reading fails.
   */
  boolean join(String s, BufferedReader in, Console con) {
    channel = s;

    d_output.print("JOIN " + s + "\r\n");
    d_output.flush();

    try {
      String line;

      // log server replies until the end of the names list
      for (;;) {
        line = in.readLine();

        if (line == null) {
          // A null line means the connection closed, and the throw turns that into a false result.
          throw new Exception();
        } else {
          // Searching from index 1 skips the prefix colon. For example, ':srv 366 me #c :End of
          // /NAMES list.' becomes 'End of /NAMES list.'. With no second colon, -1+1 is 0 and the
          // whole line is kept.
          line = line.substring(line.indexOf(":", 1) + 1);
          con.out_log("*** " + line);

          if (line.startsWith("End of /NAMES list")) {
            break;
          }
        }
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  void login(String nick, String user, String realname) {
    d_output.print("NICK " + nick + "\r\n");
    d_output.print("USER " + user + " * * :" + realname + "\r\n");
    d_output.flush();
  }
  void login(String nick, String user, String realname, String pass) {
    // Sending PASS before NICK and USER follows IRC registration order.
    d_output.print("PASS " + pass + "\r\n");
    d_output.print("NICK " + nick + "\r\n");
    d_output.print("USER " + user + " * * :" + realname + "\r\n");
    d_output.flush();
  }

  void out(String s) {
    d_output.print(s + "\r\n");
    d_output.flush();
  }

  void pong(int n) {
    d_output.print("PONG " + n + "\r\n");
    d_output.flush();
  }

  void pvm(String s) {
    // The target is whatever the constructor or the latest join stored.
    d_output.print("PRIVMSG " + channel + " :" + s + "\r\n");
    d_output.flush();
  }

  void pvmsg(String msg, String target) {
    // msg goes out unchanged after the target, so it must already carry its own ':' prefix.
    d_output.print("PRIVMSG " + target + " " + msg + "\r\n");
    d_output.flush();
  }

  void quit(String s) {
    d_output.print("QUIT :" + s + "\r\n");
    d_output.flush();
  }
}
