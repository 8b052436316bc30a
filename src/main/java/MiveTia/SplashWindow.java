/*
 * Borderless window that holds the splash image in a label, sized to its preferred size and
 * centered on the screen. For example, a 400x300 image on a 1920x1080 screen gets its origin at
 * (760, 390).
 */
package MiveTia;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashWindow extends JWindow {

  public SplashWindow(URL url) {
    ImageIcon img = new ImageIcon(url);
    JLabel splash = new JLabel(img);

    getContentPane().add(splash);
    // lay out before measuring, then center the window on the screen
    validate();
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension labelSize = getPreferredSize();
    setBounds((screenSize.width / 2) - (labelSize.width / 2),
              (screenSize.height /2) - (labelSize.height / 2),
              labelSize.width,
              labelSize.height);

  }

}
