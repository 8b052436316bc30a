/*
 * Thread that waits thirty minutes and then sets the console's end_of_thread to 99999. If it is
 * interrupted, the value is not set.
 */
package MiveTia;

public class Timtsk  extends Thread {

  Console console;

  public Timtsk(Console c) {
    console = c;
  }

  public void run() {
    try {
      // after 30 minutes, signal the console
      Thread.sleep(30*60*1000);
      console.end_of_thread = 99999;
    }
    catch (Exception e) {

    }
  }

}
