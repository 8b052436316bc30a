/*
 * Thread that shows the splash image for about four seconds, then disposes it.
 */
package MiveTia;

public class SplashW  extends Thread {

  public void run() {
    SplashWindow sw = new SplashWindow(SplashWindow.class.getResource("MiveTia_splash.jpg"));
    sw.show();

    try {
      Thread.sleep(4000);
    }
    catch(Exception e) {
    }
    sw.dispose();
  }

}
